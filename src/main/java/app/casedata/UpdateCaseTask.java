package app.casedata;

import android.content.Context;
import android.os.AsyncTask;

import com.tortetra.kshitij.db.LmdDatabase;

import app.casedb.dao.CaseRecordDao;
import app.court.model.CaseHearing;

/**
 * Writes an edited hearing entry back: its text fields and its next date. A next date set on an
 * entry that had none creates a new entry for that date, as InsertCaseTask does for a new case
 * (previous date = this entry's date, no next date yet). When the entry already had a next date,
 * the entry made for that date is moved to the new one. A cleared next date changes no date.
 */
public class UpdateCaseTask extends AsyncTask<Void, Void, Void> {

    private final LmdDatabase database;
    private final CaseHearing editingCase;
    private final CaseHearing updatedCase;
    private final UpdateCaseCallback callback;

    public UpdateCaseTask(Context context, CaseHearing editingCase, CaseHearing updatedCase, UpdateCaseCallback callback) {
        this.database = LmdDatabase.getInstance(context.getApplicationContext());
        this.editingCase = editingCase;
        this.updatedCase = updatedCase;
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... nothing) {
        CaseRecordDao dao = database.caseRecordDao();
        long caseId = editingCase.getCaseId();
        long regDate = editingCase.getRegDate();
        dao.updateRecordFields(updatedCase.getCourtName(), updatedCase.getCaseNo(), updatedCase.getPartyName(),
                updatedCase.getParticular(), updatedCase.getYear(), updatedCase.getStage(), caseId, regDate);

        long oldNextDate = editingCase.getNextDate();
        long newNextDate = updatedCase.getNextDate();
        if (newNextDate > 0 && newNextDate != oldNextDate) {
            dao.updateRecordStatus(newNextDate, oldNextDate, caseId, regDate);
            if (oldNextDate == 0) {
                CaseHearing nextEntry = new CaseHearing();
                nextEntry.setCaseId(caseId);
                nextEntry.setPrevDate(regDate);
                nextEntry.setRegDate(newNextDate);
                nextEntry.setNextDate(0L);
                nextEntry.setCourtName(updatedCase.getCourtName());
                nextEntry.setCaseNo(updatedCase.getCaseNo());
                nextEntry.setPartyName(updatedCase.getPartyName());
                nextEntry.setParticular(updatedCase.getParticular());
                nextEntry.setYear(updatedCase.getYear());
                nextEntry.setStage(updatedCase.getStage());
                dao.insertRecord(nextEntry);
            } else {
                dao.deleteRecordsByOwner(newNextDate, oldNextDate, caseId);
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        callback.onCaseUpdated(updatedCase);
    }

    public interface UpdateCaseCallback {
        void onCaseUpdated(CaseHearing updatedCase);
    }
}
