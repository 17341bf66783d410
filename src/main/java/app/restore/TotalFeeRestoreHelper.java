package app.restore;

import android.util.Log;

import java.util.List;

import app.court.model.CaseFee;

import app.listener.ProgressListener;

import r6.a_2;

/**
 * Restores CaseFee rows through totalFeeDao.
 */
public class TotalFeeRestoreHelper extends BaseRestoreHelper {

    public TotalFeeRestoreHelper(String filePath, ProgressListener listener) {
        super(filePath, listener);
    }

    @Override
    protected int getBatchSize() {
        // Uses the shared BATCH_SIZE: 3 in testing, 100 otherwise.
        return BATCH_SIZE;
    }

    @Override
    public <T> void insertBatch(List<T> allEntities) {
        // Unchecked cast. It holds because readEntity is the only producer of elements.
        List<Long> rowIds = database.totalFeeDao().insertAll((List<CaseFee>) allEntities);
        if (rowIds != null && rowIds.size() > 0) {
            Log.d("TotalFeeRestoreHelper", "Successfully inserted " + rowIds.size() + " Records in Total Fee  table during restore operation");
        }
        // Cleared so readEntities does not insert these fees again.
        allEntities.clear();
    }

    @Override
    public CaseFee readEntity(a_2 reader) {
        // Because "id" is never applied, each restored CaseFee keeps the id a new instance starts
        // with.
        CaseFee entity = new CaseFee();
        reader.d();
        while (reader.a0()) {
            String fieldName = reader.q0();
            if ("id".equals(fieldName)) {
                // the id is not restored; its value is skipped
                reader.G0();
                Log.i("TotalFeeRestoreHelper", "readEntity: Total fee setId feild was found: NO OP");
            } else if ("case_id".equals(fieldName)) {
                entity.setCaseId(reader.p0());
            } else if ("amount".equals(fieldName)) {
                entity.setAmount(reader.o0());
            } else {
                reader.G0();
                Log.e("TotalFeeRestoreHelper", "readTotalFeeEntity: SKIPPING A VALUE BECAUSE NO SIMILER JSON KEY FOUND TO ASSOCIATE IT WITH");
            }
        }
        reader.O();
        return entity;
    }
}
