/*
 * Restores Payment rows from a JSON array of installment objects. readEntity builds each Payment,
 * and insertBatch writes them ten at a time through caseDao. The list is emptied after each write
 * so the base loop's size check starts over.
 */
package app.restore;

import android.util.Log;

import java.util.List;

import app.court.model.Payment;

import app.listener.ProgressListener;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

/**
 * Restores Payment rows through caseDao.
 */
public class FeeInstallmentRestoreHelper extends BaseRestoreHelper {

    public FeeInstallmentRestoreHelper(String filePath, ProgressListener listener) {
        super(filePath, listener);
    }

    @Override
    protected int getBatchSize() {
        // Fixed at 10 and not tied to the testing flag.
        return 10;
    }

    @Override
    public <T> void insertBatch(List<T> allEntities) {
        // This DAO returns a long array, so only null is checked, and an empty array still logs a
        // count of zero.
        long[] rowIds = database.caseDao().insertAll((List<Payment>) allEntities);
        if (rowIds != null) {
            Log.d("FeeInstallmentRestoreHe", "Successfully inserted " + rowIds.length + " Records in Fee Installment table during restore operation");
        }
        allEntities.clear();
    }

    @Override
    public Payment readEntity(JsonReader reader) throws IOException {
        Payment entity = new Payment();
        reader.beginObject();
        while (reader.hasNext()) {
            String fieldName = reader.nextName();
            if ("id".equals(fieldName)) {
                entity.setId(reader.nextLong());
            } else if ("case_id".equals(fieldName)) {
                entity.setCaseId(reader.nextLong());
            } else if ("amount".equals(fieldName)) {
                entity.setAmount(reader.nextInt());
            } else if ("paid_on_date".equals(fieldName)) {
                entity.setPaidOnDate(reader.nextLong());
            } else if ("created_at".equals(fieldName)) {
                entity.setCreatedAt(reader.nextLong());
            } else if ("detail".equals(fieldName)) {
                entity.setDetail(reader.nextString());
            } else {
                reader.skipValue();
                Log.e("FeeInstallmentRestoreHe", "readFeeInstallmentEntity: SKIPPING A VALUE BECAUSE NO SIMILER JSON KEY FOUND TO ASSOCIATE IT WITH");
            }
        }
        reader.endObject();
        return entity;
    }
}
