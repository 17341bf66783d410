/*
 * Restores CaseFee rows, each a case_id and an amount, from a JSON array. Rows are inserted in
 * batches of the shared BATCH_SIZE through totalFeeDao, and the list is cleared after each insert.
 */
package app.restore;

import android.util.Log;

import java.util.List;

import app.court.model.CaseFee;

import app.listener.ProgressListener;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

public class TotalFeeRestoreHelper extends BaseRestoreHelper {

    public TotalFeeRestoreHelper(String filePath, ProgressListener listener) {
        super(filePath, listener);
    }

    @Override
    protected int getBatchSize() {
        // Shared size: 3 under the testing flag, 100 otherwise.
        return BATCH_SIZE;
    }

    @Override
    public <T> void insertBatch(List<T> allEntities) {
        // The cast holds because readEntity only returns CaseFee objects.
        List<Long> rowIds = database.totalFeeDao().insertAll((List<CaseFee>) allEntities);
        if (rowIds != null && rowIds.size() > 0) {
            Log.d("TotalFeeRestoreHelper", "Successfully inserted " + rowIds.size() + " Records in Total Fee  table during restore operation");
        }
        allEntities.clear();
    }

    @Override
    public CaseFee readEntity(JsonReader reader) throws IOException {
        CaseFee entity = new CaseFee();
        reader.beginObject();
        while (reader.hasNext()) {
            String fieldName = reader.nextName();
            if ("id".equals(fieldName)) {
                // the id is not restored; its value is skipped
                reader.skipValue();
                Log.i("TotalFeeRestoreHelper", "readEntity: Total fee setId feild was found: NO OP");
            } else if ("case_id".equals(fieldName)) {
                entity.setCaseId(reader.nextLong());
            } else if ("amount".equals(fieldName)) {
                entity.setAmount(reader.nextInt());
            } else {
                reader.skipValue();
                Log.e("TotalFeeRestoreHelper", "readTotalFeeEntity: SKIPPING A VALUE BECAUSE NO SIMILER JSON KEY FOUND TO ASSOCIATE IT WITH");
            }
        }
        reader.endObject();
        return entity;
    }
}
