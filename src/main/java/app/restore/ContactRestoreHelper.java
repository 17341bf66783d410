/*
 * Restores Contact rows from a JSON array of contact objects. Each object becomes one Contact in
 * readEntity, and insertBatch writes them ten at a time. The list is cleared after every write so
 * the base loop can refill it.
 */
package app.restore;

import android.util.Log;

import java.util.List;

import app.court.model.Contact;

import app.listener.ProgressListener;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

/**
 * Restores Contact rows through caseStatusDao.
 */
public class ContactRestoreHelper extends BaseRestoreHelper {

    public ContactRestoreHelper(String filePath, ProgressListener listener) {
        super(filePath, listener);
    }

    @Override
    protected int getBatchSize() {
        // Fixed at 10 rather than the shared BATCH_SIZE.
        return 10;
    }

    @Override
    protected <T> void insertBatch(List<T> allEntities) {
        // The cast holds because readEntity only returns Contact objects. A null or empty result
        // only skips the log line.
        List<Long> rowIds = database.caseStatusDao().insertStatusList((List<Contact>) allEntities);

        if (rowIds != null && rowIds.size() > 0) {
            Log.d("ContactRestoreHelper", "Successfully inserted " + rowIds.size() +
                    " Records in Contact table during restore operation");
        }
        allEntities.clear();
    }

    @Override
    protected Contact readEntity(JsonReader reader) throws IOException {
        Contact entity = new Contact();
        reader.beginObject();
        while (reader.hasNext()) {
            String fieldName = reader.nextName();
            if ("contact_id".equals(fieldName)) {
                entity.setContactId(reader.nextLong());
            } else if ("contact_name".equals(fieldName)) {
                entity.setContactName(reader.nextString());
            } else if ("contact_number".equals(fieldName)) {
                entity.setContactNumber(reader.nextString());
            } else if ("contact_extra_info".equals(fieldName)) {
                entity.setExtraInfo(reader.nextString());
            } else {
                reader.skipValue();
                Log.e("ContactRestoreHelper", "read ContactEntity: SKIPPING A VALUE BECAUSE NO SIMILER JSON KEY FOUND TO ASSOCIATE IT WITH");
            }
        }
        reader.endObject();
        return entity;
    }
}
