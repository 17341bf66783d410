/*
 * Restores CaseHearing rows from a JSON array of hearing objects. readEntity builds one
 * CaseHearing per object, matching keys by name. insertBatch writes each group of ten through the
 * DAO, then empties the list so the base loop can refill it.
 */
package app.restore;

import android.util.Log;

import java.util.List;

import app.court.model.CaseHearing;

import app.listener.ProgressListener;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

/**
 * Restores CaseHearing rows through caseRecordDao.
 */
public class CaseEntryRestoreHelper extends BaseRestoreHelper {

    public CaseEntryRestoreHelper(String filePath, ProgressListener listener) {
        super(filePath, listener);
    }

    @Override
    protected int getBatchSize() {
        // Fixed at 10 instead of the shared BATCH_SIZE, so the testing flag does not change it.
        return 10;
    }

    @Override
    public <T> void insertBatch(List<T> allEntities) {
        // The unchecked cast holds because readEntity only ever produces CaseHearing objects. The
        // count logged is the number of row ids returned.
        List<Long> rowIds = database.caseRecordDao().insertRecords((List<CaseHearing>) allEntities);
        if (rowIds != null && rowIds.size() > 0) {
            Log.d("CaseRestoreHelper", "Successfully inserted " + rowIds.size() + " Records in CASE table during restore operation.");
        }
        allEntities.clear();
    }

    @Override
    public CaseHearing readEntity(JsonReader reader) throws IOException {
        CaseHearing entity = new CaseHearing();
        reader.beginObject();
        while (reader.hasNext()) {
            String nameField = reader.nextName();
            if ("entry_id".equals(nameField)) {
                entity.setEntryId(reader.nextLong());
            } else if ("prev_date".equals(nameField)) {
                entity.setPrevDate(reader.nextLong());
            } else if ("court_name".equals(nameField)) {
                entity.setCourtName(reader.nextString());
            } else if ("case_no".equals(nameField)) {
                entity.setCaseNo(reader.nextString());
            } else if ("party_name".equals(nameField)) {
                entity.setPartyName(reader.nextString());
            } else if ("particular".equals(nameField)) {
                entity.setParticular(reader.nextString());
            } else if ("year".equals(nameField)) {
                entity.setYear(reader.nextString());
            } else if ("stage".equals(nameField)) {
                entity.setStage(reader.nextString());
            } else if ("next_date".equals(nameField)) {
                entity.setNextDate(reader.nextLong());
            } else if ("case_id".equals(nameField)) {
                entity.setCaseId(reader.nextLong());
            } else if ("reg_date".equals(nameField)) {
                entity.setRegDate(reader.nextLong());
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return entity;
    }
}
