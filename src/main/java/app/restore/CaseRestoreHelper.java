package app.restore;

import android.util.Log;

import java.util.List;

import app.court.model.CaseSummary;

import app.listener.ProgressListener;

import r6.a_2;

/**
 * Restores CaseSummary rows through caseDao.
 */
public class CaseRestoreHelper extends BaseRestoreHelper {

    public CaseRestoreHelper(String filePath, ProgressListener listener) {
        super(filePath, listener);
    }

    @Override
    protected int getBatchSize() {
        // Fixed at 10, so the enable_testing flag behind BATCH_SIZE has no effect here.
        return 10;
    }

    @Override
    public <T> void insertBatch(List<T> allEntities) {
        // Unchecked cast. It holds because readEntities fills the list only from readEntity, which
        // returns CaseSummary.
        List<Long> rowIds = database.caseDao().insertAll((List<CaseSummary>) allEntities);
        if (rowIds != null && rowIds.size() > 0) {
            Log.d("CaseRestoreHelper", "Successfully inserted " + rowIds.size() + " Records in CASE table during restore operation.");
        }
        // readEntities depends on this clear to avoid inserting the same rows again.
        allEntities.clear();
    }

    @Override
    public CaseSummary readEntity(a_2 reader) {
        CaseSummary entity = new CaseSummary();
        reader.d();
        while (reader.a0()) {
            // Keys match exactly and case-sensitively. A key with no branch sets nothing.
            String caseFieldName = reader.q0();
            if ("case_id".equals(caseFieldName)) {
                entity.setCaseId(reader.p0());
            } else if ("synopsis".equals(caseFieldName)) {
                entity.setSynopsis(reader.u0());
            } else if ("case_status".equals(caseFieldName)) {
                entity.setStatus(reader.o0());
            } else if ("case_status_text".equals(caseFieldName)) {
                entity.setStatusText(reader.u0());
            } else if ("case_closing_explanation".equals(caseFieldName)) {
                entity.setClosingExplanation(reader.u0());
            } else if ("created_at".equals(caseFieldName)) {
                entity.setCreatedAt(reader.p0());
            } else if ("last_modified_at".equals(caseFieldName)) {
                entity.setLastModifiedAt(reader.p0());
            }
        }
        reader.O();
        return entity;
    }
}
