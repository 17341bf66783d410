/*
 * Fetches hearing records for a caller-supplied list of case ids on a background thread, logs the
 * ids and the result count, and posts the records to the LiveData that getCases returns.
 */
package app.dravidor;

import android.text.SpannableString;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.court.model.CaseHearing;

import com.tortetra.kshitij.application.LmdApplication;
import com.tortetra.kshitij.db.LmdDatabase;

import java.util.List;

public class CaseBreakdownViewModel extends ViewModel {

    private MutableLiveData<List<CaseHearing>> cases = new MutableLiveData<>();
    public MutableLiveData<String> message = new MutableLiveData<>();
    public MutableLiveData<SpannableString> breakdownText = new MutableLiveData<>();

    private LmdDatabase database;

    public CaseBreakdownViewModel() {
        database = LmdDatabase.getInstance(LmdApplication.getInstance().getApplicationContext());
    }

    /**
     * The caller's list is read later on the worker thread, so changing it after this call can
     * change what is queried. Result order comes from loadRecordsByIds.
     */
    public void loadCasesByIds(final List<Long> caseIds) {

        new Thread(new Runnable() {
            @Override
            public void run() {

                List<CaseHearing> cases = database.caseRecordDao().loadRecordsByIds(caseIds);
                Log.v("CaseBreakdownActivityVM", "Case id list: "+caseIds);
                // cases.size() expects the DAO to return a non-null list.
                Log.v("CaseBreakdownActivityVM", "Case entity list fetched for given case ids list: "+cases.size());
                // postValue is used because this runs off the main thread.
                CaseBreakdownViewModel.this.cases.postValue(cases);
            }
        }).start();
    }

    public MutableLiveData<List<CaseHearing>> getCases() {
        return cases;
    }

}
