/*
 * Restores Court rows, each an id and a court_name, from a JSON array. Rows are inserted in
 * batches of the shared BATCH_SIZE through courtDao, and the list is cleared after each insert.
 */
package app.restore;

import android.util.Log;

import java.util.List;

import app.court.model.Court;

import app.listener.ProgressListener;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

public class CourtRestoreHelper extends BaseRestoreHelper {

    public CourtRestoreHelper(String filePath, ProgressListener listener) {
        super(filePath, listener);
    }

    @Override
    public int getBatchSize() {
        return BATCH_SIZE;
    }

    @Override
    protected <T> void insertBatch(List<T> allEntities) {
        List<Long> rowIds = database.courtDao().insertAll((List<Court>) allEntities);
        if (rowIds != null && rowIds.size() > 0) {
            Log.d("CourtRestoreHelper", "Successfully inserted " + rowIds.size() + " Records in Total Fee  table during restore operation");
        }
        allEntities.clear();
    }

    @Override
    protected Court readEntity(JsonReader reader) throws IOException {
        Court entity = new Court();
        reader.beginObject();
        while (reader.hasNext()) {
            String fieldName = reader.nextName();
            if ("id".equals(fieldName)) {
                entity.setId(reader.nextLong());
            } else if ("court_name".equals(fieldName)) {
                entity.setCourtName(reader.nextString());
            } else {
                reader.skipValue();
                Log.e("CourtRestoreHelper", "readCourtEntity: SKIPPING A VALUE BECAUSE NO SIMILER JSON KEY FOUND TO ASSOCIATE IT WITH");
            }
        }
        reader.endObject();
        return entity;
    }
}
