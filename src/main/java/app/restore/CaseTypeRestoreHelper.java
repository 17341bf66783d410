/*
 * Restores CaseType rows, each an id and a case_type name, from a JSON array. Rows are inserted in
 * batches of the shared BATCH_SIZE, and the list is cleared after each insert.
 */
package app.restore;

import android.util.Log;

import java.util.List;

import app.court.model.CaseType;

import app.listener.ProgressListener;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

public class CaseTypeRestoreHelper extends BaseRestoreHelper {

    public CaseTypeRestoreHelper(String filePath, ProgressListener listener) {
        super(filePath, listener);
    }

    @Override
    protected int getBatchSize() {
        // Shared size: 3 when the testing flag is set, otherwise 100.
        return BATCH_SIZE;
    }

    @Override
    protected <T> void insertBatch(List<T> allEntities) {
        List<Long> rowIds = database.caseTypeDao().insertCaseTypes((List<CaseType>) allEntities);
        if (rowIds != null && rowIds.size() > 0) {
            Log.d("CaseTypeRestoreHelper", "Successfully inserted " + rowIds.size() + " Records in CaseType table during restore operation");
        }
        allEntities.clear();
    }

    @Override
    protected CaseType readEntity(JsonReader reader) throws IOException {
        CaseType entity = new CaseType();
        reader.beginObject();
        while (reader.hasNext()) {
            String fieldName = reader.nextName();
            if ("id".equals(fieldName)) {
                entity.setId(reader.nextLong());
            } else if ("case_type".equals(fieldName)) {
                entity.setCaseType(reader.nextString());
            } else {
                reader.skipValue();
                Log.e("CaseTypeRestoreHelper", "readCaseTypeEntity: SKIPPING A VALUE BECAUSE NO SIMILER JSON KEY FOUND TO ASSOCIATE IT WITH");
            }
        }
        reader.endObject();
        return entity;
    }
}
