package app.restore;

import android.util.Log;

import java.util.List;

import app.court.model.Payment;

import app.listener.ProgressListener;

import r6.a_2;

/**
 * Restores Payment rows through feeInstallmentDao.
 */
public class FeeInstallmentRestoreHelper extends BaseRestoreHelper {

    public FeeInstallmentRestoreHelper(String filePath, ProgressListener listener) {
        super(filePath, listener);
    }

    @Override
    protected int getBatchSize() {
        // Fixed at 10, unaffected by BATCH_SIZE.
        return 10;
    }

    @Override
    public <T> void insertBatch(List<T> allEntities) {
        // This DAO returns a long array, not a List. Unchecked cast, valid because every element
        // comes from readEntity as a Payment.
        long[] rowIds = database.feeInstallmentDao().insertAll((List<Payment>) allEntities);
        // Unlike the other helpers, this logs whenever the array is non-null, including when it is
        // empty.
        if (rowIds != null) {
            Log.d("FeeInstallmentRestoreHe", "Successfully inserted " + rowIds.length + " Records in Fee Installment table during restore operation");
        }
        // readEntities relies on this clear between batches.
        allEntities.clear();
    }

    @Override
    public Payment readEntity(a_2 reader) {
        Payment entity = new Payment();
        reader.d();
        while (reader.a0()) {
            // Case-sensitive key match. An unknown key is logged and reading continues.
            String fieldName = reader.q0();
            if ("id".equals(fieldName)) {
                entity.setId(reader.p0());
            } else if ("case_id".equals(fieldName)) {
                entity.setCaseId(reader.p0());
            } else if ("amount".equals(fieldName)) {
                entity.setAmount(reader.o0());
            } else if ("paid_on_date".equals(fieldName)) {
                entity.setPaidOnDate(reader.p0());
            } else if ("created_at".equals(fieldName)) {
                entity.setCreatedAt(reader.p0());
            } else if ("detail".equals(fieldName)) {
                entity.setDetail(reader.u0());
            } else {
                reader.G0();
                Log.e("FeeInstallmentRestoreHe", "readFeeInstallmentEntity: SKIPPING A VALUE BECAUSE NO SIMILER JSON KEY FOUND TO ASSOCIATE IT WITH");
            }
        }
        reader.O();
        return entity;
    }
}
