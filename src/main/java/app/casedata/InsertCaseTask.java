/*
 * Saves a new hearing record on the AsyncTask background thread under the next case id and makes
 * sure a case summary row exists for it. When the record carries a next date, it also saves a
 * follow-up record for that date. The insert count goes to onPostExecute, which shows a toast and
 * passes the record to the listener on the main thread.
 */
package app.casedata;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.tortetra.kshitij.application.LmdApplication;
import com.tortetra.kshitij.db.LmdDatabase;

import app.court.model.CaseHearing;
import app.court.model.CaseSummary;
import app.enums.AccountStatus;

public class InsertCaseTask extends AsyncTask<Void, Void, Long> {

    private CaseHearing caseRecord;
    private LmdDatabase database;
    private long nextCaseId = 0;
    private final int fixedType = 3;
    private OnCaseSavedListener listener;

    public InsertCaseTask(CaseHearing caseRecord, OnCaseSavedListener listener) {
        this.caseRecord = caseRecord;
        this.listener = listener;
        database = LmdDatabase.getInstance(LmdApplication.getInstance().getApplicationContext());
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Long doInBackground(Void... v) {

        long caseEntryCount;

        // The id is the latest stored id plus one, so a latest id of 41 gives 42; the record is
        // mutated to carry it before the first insert.
        nextCaseId = database.caseRecordDao().getLatestRecordId();
        nextCaseId++;
        caseRecord.setCaseId(nextCaseId);
        caseEntryCount = database.caseRecordDao().insertRecord(caseRecord);

        CaseSummary caseSummary = database.caseCommonDataDao().getCaseById(caseRecord.getCaseId());
        // The summary row is only created when absent and is not added to the returned count.
        if(caseSummary == null){
            caseSummary = new CaseSummary(caseRecord.getCaseId(), "", AccountStatus.ACTIVE.getCode(), AccountStatus.ACTIVE.toString(), "", System.currentTimeMillis());
            database.caseCommonDataDao().insertCase(caseSummary);
        }

        // The same object is reused for the follow-up entry. With regDate 100 and nextDate 200, it
        // is inserted again with prevDate 100, regDate 200 and nextDate 0 under the same case id,
        // and the count goes up by one.
        if(caseRecord.getNextDate() > 0L){
            long nextDate = caseRecord.getNextDate();
            caseRecord.setPrevDate(caseRecord.getRegDate());
            caseRecord.setNextDate(0L);
            caseRecord.setRegDate(nextDate);
            database.caseRecordDao().insertRecord(caseRecord);
            caseEntryCount++;
        }

        Log.v("InsertCaseAsyncTask", "Case Entries Inserted:"+((caseEntryCount>=1L)?"TRUE":"FALSE") );
        return caseEntryCount;
    }

    @Override
    protected void onPostExecute(Long caseEntryCount) {
        super.onPostExecute(caseEntryCount);

        Toast.makeText(LmdApplication.getInstance(), "Case saved successfully", Toast.LENGTH_SHORT).show();

        // The listener receives caseRecord as last mutated, that is, the follow-up state when a
        // next date was set; the toast above is shown whatever the count.
        if(listener!=null)
            listener.onCaseSaved(caseRecord);
    }

    public interface OnCaseSavedListener {
        void onCaseSaved(CaseHearing disposedRecord);
    }
}
