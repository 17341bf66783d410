package app.restore;

import android.util.Log;

import java.util.List;

import app.court.model.Contact;

import app.listener.ProgressListener;

import r6.a_2;

/**
 * Restores Contact rows through contactDao.
 */
public class ContactRestoreHelper extends BaseRestoreHelper {

    public ContactRestoreHelper(String filePath, ProgressListener listener) {
        super(filePath, listener);
    }

    @Override
    protected int getBatchSize() {
        // Fixed at 10, whatever the enable_testing flag says.
        return 10;
    }

    @Override
    protected <T> void insertBatch(List<T> allEntities) {
        // Unchecked cast. It is valid because every element comes from readEntity as a Contact.
        List<Long> rowIds = database.contactDao().insertAll((List<Contact>) allEntities);

        if (rowIds != null && rowIds.size() > 0) {
            Log.d("ContactRestoreHelper", "Successfully inserted " + rowIds.size() +
                    " Records in Contact table during restore operation");
        }
        // readEntities expects the list to be empty after each batch.
        allEntities.clear();
    }

    @Override
    protected Contact readEntity(a_2 reader) {
        Contact entity = new Contact();
        reader.d();
        while (reader.a0()) {
            // Case-sensitive key match. Unknown keys are logged and do not end the restore.
            String fieldName = reader.q0();
            if ("contact_id".equals(fieldName)) {
                entity.setContactId(reader.p0());
            } else if ("contact_name".equals(fieldName)) {
                entity.setContactName(reader.u0());
            } else if ("contact_number".equals(fieldName)) {
                entity.setContactNumber(reader.u0());
            } else if ("contact_extra_info".equals(fieldName)) {
                entity.setExtraInfo(reader.u0());
            } else {
                reader.G0();
                Log.e("ContactRestoreHelper", "read ContactEntity: SKIPPING A VALUE BECAUSE NO SIMILER JSON KEY FOUND TO ASSOCIATE IT WITH");
            }
        }
        reader.O();
        return entity;
    }
}
