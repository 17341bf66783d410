package app.restore;

import android.util.Log;

import java.util.List;

import app.court.model.CaseHearing;

import app.listener.ProgressListener;

import r6.a_2;

/**
 * Restores CaseHearing rows through caseEntryDao.
 */
public class CaseEntryRestoreHelper extends BaseRestoreHelper {

    public CaseEntryRestoreHelper(String filePath, ProgressListener listener) {
        super(filePath, listener);
    }

    @Override
    protected int getBatchSize() {
        // Fixed at 10, independent of BATCH_SIZE and the enable_testing flag.
        return 10;
    }

    @Override
    public <T> void insertBatch(List<T> allEntities) {
        // Unchecked cast. It is valid because every element comes from readEntity, which returns
        // CaseHearing.
        List<Long> rowIds = database.caseEntryDao().insertAll((List<CaseHearing>) allEntities);
        if (rowIds != null && rowIds.size() > 0) {
            Log.d("CaseRestoreHelper", "Successfully inserted " + rowIds.size() + " Records in CASE table during restore operation.");
        }
        // The list must be emptied here, because readEntities keeps adding to the same list after
        // each batch.
        allEntities.clear();
    }

    @Override
    public CaseHearing readEntity(a_2 reader) {
        CaseHearing entity = new CaseHearing();
        reader.d();
        while (reader.a0()) {
            // Names match case-sensitively. Keys with no branch below leave the corresponding
            // CaseHearing field at its initial value.
            String nameField = reader.q0();
            if ("entry_id".equals(nameField)) {
                entity.setEntryId(reader.p0());
            } else if ("prev_date".equals(nameField)) {
                entity.setPrevDate(reader.p0());
            } else if ("court_name".equals(nameField)) {
                entity.setCourtName(reader.u0());
            } else if ("case_no".equals(nameField)) {
                entity.setCaseNo(reader.u0());
            } else if ("party_name".equals(nameField)) {
                entity.setPartyName(reader.u0());
            } else if ("particular".equals(nameField)) {
                entity.setParticular(reader.u0());
            } else if ("year".equals(nameField)) {
                entity.setYear(reader.u0());
            } else if ("stage".equals(nameField)) {
                entity.setStage(reader.u0());
            } else if ("next_date".equals(nameField)) {
                entity.setNextDate(reader.p0());
            } else if ("case_id".equals(nameField)) {
                entity.setCaseId(reader.p0());
            } else if ("reg_date".equals(nameField)) {
                entity.setRegDate(reader.p0());
            }
        }
        reader.O();
        return entity;
    }
}
