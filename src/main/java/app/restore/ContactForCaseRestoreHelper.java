/*
 * Restores CaseContactLink rows, each joining a contact to a case, from a JSON array. Objects
 * become links through readEntity, and insertBatch writes them ten at a time through
 * contactForCaseDao. The list is emptied after each write.
 */
package app.restore;

import android.util.Log;

import java.util.List;

import app.court.model.CaseContactLink;

import app.listener.ProgressListener;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

public class ContactForCaseRestoreHelper extends BaseRestoreHelper {

    public ContactForCaseRestoreHelper(String filePath, ProgressListener listener) {
        super(filePath, listener);
    }

    @Override
    protected int getBatchSize() {
        // Fixed at 10, independent of the testing flag.
        return 10;
    }

    @Override
    protected <T> void insertBatch(List<T> allEntities) {
        // A null or empty id list only skips the log line; the list is still cleared below.
        List<Long> rowIds = database.contactForCaseDao().insertAll((List<CaseContactLink>) allEntities);

        if (rowIds != null && rowIds.size() > 0) {
            Log.d("ContactForCaseRestoreHe", "Successfully inserted " + rowIds.size() +
                    " Records in ContactForCaseEntity  table during restore operation");
        }
        allEntities.clear();
    }

    @Override
    protected CaseContactLink readEntity(JsonReader reader) throws IOException {
        CaseContactLink entity = new CaseContactLink();
        reader.beginObject();
        while (reader.hasNext()) {
            String fieldName = reader.nextName();
            if ("id".equals(fieldName)) {
                entity.setId(reader.nextLong());
            } else if ("contact_id".equals(fieldName)) {
                entity.setContactId(reader.nextLong());
            } else if ("case_id".equals(fieldName)) {
                entity.setCaseId(reader.nextLong());
            } else if ("tn_is_primary_contact".equals(fieldName)) {
                entity.setPrimaryContact(reader.nextInt());
            } else {
                reader.skipValue();
                Log.e("ContactForCaseRestoreHe", "read ContactForCaseEntity: SKIPPING A VALUE BECAUSE NO SIMILER JSON KEY FOUND TO ASSOCIATE IT WITH");
            }
        }
        reader.endObject();
        return entity;
    }
}
