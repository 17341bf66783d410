/*
 * Restores CaseSummary rows from a JSON array of case objects. Each object becomes one CaseSummary
 * through readEntity, and rows are written ten at a time by insertBatch. insertBatch clears the
 * list after every write so the base loop can keep counting toward the next batch.
 */
package app.restore;

import android.util.Log;

import java.util.List;

import app.court.model.CaseSummary;

import app.listener.ProgressListener;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

/**
 * Restores CaseSummary rows through caseCommonDataDao.
 */
public class CaseRestoreHelper extends BaseRestoreHelper {

    public CaseRestoreHelper(String filePath, ProgressListener listener) {
        super(filePath, listener);
    }

    @Override
    protected int getBatchSize() {
        // Fixed at 10 and unaffected by the testing flag behind BATCH_SIZE.
        return 10;
    }

    @Override
    public <T> void insertBatch(List<T> allEntities) {
        // The cast holds because readEntity only returns CaseSummary objects.
        List<Long> rowIds = database.caseCommonDataDao().insertCases((List<CaseSummary>) allEntities);
        if (rowIds != null && rowIds.size() > 0) {
            Log.d("CaseRestoreHelper", "Successfully inserted " + rowIds.size() + " Records in CASE table during restore operation.");
        }
        allEntities.clear();
    }

    @Override
    public CaseSummary readEntity(JsonReader reader) throws IOException {
        CaseSummary entity = new CaseSummary();
        reader.beginObject();
        while (reader.hasNext()) {
            String caseFieldName = reader.nextName();
            if ("case_id".equals(caseFieldName)) {
                entity.setCaseId(reader.nextLong());
            } else if ("synopsis".equals(caseFieldName)) {
                entity.setSynopsis(reader.nextString());
            } else if ("case_status".equals(caseFieldName)) {
                entity.setStatus(reader.nextInt());
            } else if ("case_status_text".equals(caseFieldName)) {
                entity.setStatusText(reader.nextString());
            } else if ("case_closing_explanation".equals(caseFieldName)) {
                entity.setClosingExplanation(reader.nextString());
            } else if ("created_at".equals(caseFieldName)) {
                entity.setCreatedAt(reader.nextLong());
            } else if ("last_modified_at".equals(caseFieldName)) {
                entity.setLastModifiedAt(reader.nextLong());
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return entity;
    }
}
