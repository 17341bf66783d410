/*
 * Restores CaseNote rows from a JSON array of note objects. Each object becomes one CaseNote in
 * readEntity. Notes are inserted in batches of the shared BATCH_SIZE through noteDao, and the list
 * is cleared after each insert.
 */
package app.restore;

import android.util.Log;

import java.util.List;

import app.court.model.CaseNote;

import app.listener.ProgressListener;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

public class NoteRestoreHelper extends BaseRestoreHelper {

    public NoteRestoreHelper(String filePath, ProgressListener listener) {
        super(filePath, listener);
    }

    @Override
    protected int getBatchSize() {
        // Shared size: 3 under the testing flag, 100 otherwise.
        return BATCH_SIZE;
    }

    @Override
    public <T> void insertBatch(List<T> allEntities) {
        // The cast holds because readEntity only returns CaseNote objects.
        List<Long> rowIds = database.noteDao().insertAll((List<CaseNote>) allEntities);
        if (rowIds != null && rowIds.size() > 0) {
            Log.d("NoteRestoreHelper", "Successfully inserted " + rowIds.size() + " Records in Fee Installment table during restore operation");
        }
        allEntities.clear();
    }

    @Override
    public CaseNote readEntity(JsonReader reader) throws IOException {
        CaseNote entity = new CaseNote();
        reader.beginObject();
        while (reader.hasNext()) {
            String fieldName = reader.nextName();
            if ("id".equals(fieldName)) {
                entity.setId(reader.nextLong());
            } else if ("case_id".equals(fieldName)) {
                entity.setCaseId(reader.nextLong());
            } else if ("note".equals(fieldName)) {
                entity.setNote(reader.nextString());
            } else if ("last_modified_on".equals(fieldName)) {
                entity.setLastModifiedOn(reader.nextLong());
            } else if ("created_at".equals(fieldName)) {
                entity.setCreatedAt(reader.nextLong());
            } else {
                reader.skipValue();
                Log.e("NoteRestoreHelper", "readNoteEntity: SKIPPING A VALUE BECAUSE NO SIMILER JSON KEY FOUND TO ASSOCIATE IT WITH");
            }
        }
        reader.endObject();
        return entity;
    }
}
