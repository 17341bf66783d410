/*
 * Restores CaseStage rows, each an id and a stage_title, from a JSON array. Rows are inserted in
 * batches of the shared BATCH_SIZE through stageDao, and the list is cleared after each insert.
 */
package app.restore;

import android.util.Log;

import java.util.List;

import app.court.model.CaseStage;

import app.listener.ProgressListener;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

public class StageRestoreHelper extends BaseRestoreHelper {

    public StageRestoreHelper(String filePath, ProgressListener listener) {
        super(filePath, listener);
    }

    @Override
    public int getBatchSize() {
        // Widened to public; it returns 3 under the testing flag and 100 otherwise.
        return BATCH_SIZE;
    }

    @Override
    protected <T> void insertBatch(List<T> allEntities) {
        List<Long> rowIds = database.stageDao().insertAll((List<CaseStage>) allEntities);
        if (rowIds != null && rowIds.size() > 0) {
            Log.d("StageRestoreHelper", "Successfully inserted " + rowIds.size() + " Records in STAGE table during restore operation");
        }
        allEntities.clear();
    }

    @Override
    protected CaseStage readEntity(JsonReader reader) throws IOException {
        CaseStage entity = new CaseStage();
        reader.beginObject();
        while (reader.hasNext()) {
            String fieldName = reader.nextName();
            if ("id".equals(fieldName)) {
                entity.setId(reader.nextLong());
            } else if ("stage_title".equals(fieldName)) {
                entity.setStageTitle(reader.nextString());
            } else {
                reader.skipValue();
                Log.e("StageRestoreHelper", "readStageEntity: SKIPPING A VALUE BECAUSE NO SIMILER JSON KEY FOUND TO ASSOCIATE IT WITH");
            }
        }
        reader.endObject();
        return entity;
    }
}
