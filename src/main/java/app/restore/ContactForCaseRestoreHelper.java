package app.restore;

import android.util.Log;

import java.util.List;

import app.court.model.CaseContactLink;

import app.listener.ProgressListener;

import r6.a_2;

/**
 * Restores CaseContactLink rows through contactForCaseDao.
 */
public class ContactForCaseRestoreHelper extends BaseRestoreHelper {

    public ContactForCaseRestoreHelper(String filePath, ProgressListener listener) {
        super(filePath, listener);
    }

    @Override
    protected int getBatchSize() {
        // Fixed at 10, independent of the shared BATCH_SIZE.
        return 10;
    }

    @Override
    protected <T> void insertBatch(List<T> allEntities) {
        // Unchecked cast. It holds only because readEntity returns CaseContactLink for every
        // element.
        List<Long> rowIds = database.contactForCaseDao().insertAll((List<CaseContactLink>) allEntities);

        if (rowIds != null && rowIds.size() > 0) {
            Log.d("ContactForCaseRestoreHe", "Successfully inserted " + rowIds.size() +
                    " Records in ContactForCaseEntity  table during restore operation");
        }
        // Emptying the list keeps readEntities from inserting the same rows twice.
        allEntities.clear();
    }

    @Override
    protected CaseContactLink readEntity(a_2 reader) {
        CaseContactLink entity = new CaseContactLink();
        reader.d();
        while (reader.a0()) {
            // Key names must match exactly. Anything else is logged and the restore continues.
            String fieldName = reader.q0();
            if ("id".equals(fieldName)) {
                entity.setId(reader.p0());
            } else if ("contact_id".equals(fieldName)) {
                entity.setContactId(reader.p0());
            } else if ("case_id".equals(fieldName)) {
                entity.setCaseId(reader.p0());
            } else if ("tn_is_primary_contact".equals(fieldName)) {
                entity.setPrimaryContact(reader.o0());
            } else {
                reader.G0();
                Log.e("ContactForCaseRestoreHe", "read ContactForCaseEntity: SKIPPING A VALUE BECAUSE NO SIMILER JSON KEY FOUND TO ASSOCIATE IT WITH");
            }
        }
        reader.O();
        return entity;
    }
}
