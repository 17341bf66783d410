/*
 * Loads hearing records for a date range, filtered by an AccountStatus, and publishes them as
 * LiveData. loadCasesByType first gets the ids of records between startDate and endDate. For
 * DISPOSED_OF and LEFT it instead queries by range and status code directly. For any other status
 * it fetches the records for those ids with endDate, then removes the cases returned by
 * getPendingCaseIds. The chosen list is logged and then posted from the worker thread.
 */
package app.dravidor;

import android.text.SpannableString;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.court.model.CaseHearing;
import app.enums.AccountStatus;

import com.tortetra.kshitij.application.LmdApplication;
import com.tortetra.kshitij.db.LmdDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CasesByTypeViewModel extends ViewModel {

    private MutableLiveData<List<CaseHearing>> cases = new MutableLiveData<>();
    public MutableLiveData<String> message = new MutableLiveData<>();
    public MutableLiveData<SpannableString> breakdownText = new MutableLiveData<>();

    private LmdDatabase database;

    public CasesByTypeViewModel() {
        database = LmdDatabase.getInstance(LmdApplication.getInstance().getApplicationContext());
    }

    public void loadCasesByType(final long startDate, final long endDate, final AccountStatus accountStatus) {

        new Thread(new Runnable() {
            @Override
            public void run() {

                // Only the default branch uses these ids; the DISPOSED_OF and LEFT branch ignores
                // them.
                List<Long> caseIds = database.caseRecordDao().getRecordIdsInRange(startDate, endDate);
                Log.v("ShowCasesGroupedByTypeA", "Case id list: "+caseIds);

                List<CaseHearing> cases;

                // Java matches a switch by its labels, not their order, so DISPOSED_OF and LEFT
                // still reach their own case and only other values fall into default. A null
                // accountStatus throws NullPointerException here on the worker thread.
                switch (accountStatus) {
                    default:
                        //get all the cases, and then filter them
                        cases = database.caseRecordDao().getRecordsByIdsSince(caseIds, endDate);

                        // Every id returned here is excluded below, whatever its exact status.
                        List<Long> caseIdsWithNonOpenStatus = database.caseCommonDataDao().getPendingCaseIds();

                        // The set makes each exclusion check constant-time. Example: cases [3, 4,
                        // 9] with pending ids [4] leave [3, 9].
                        Set<Long> caseIdToBeExcludeSet = new HashSet<>();
                        for(long id : caseIdsWithNonOpenStatus) {
                            caseIdToBeExcludeSet .add(id);
                        }
                        List<CaseHearing> openAccountCases = new ArrayList<>();
                        for(CaseHearing c : cases) {
                            if(! caseIdToBeExcludeSet.contains(c.getCaseId())) {
                                openAccountCases.add(c);
                            }
                        }

                        cases = openAccountCases;
                        break;
                    case DISPOSED_OF:
                    case LEFT:
                        // The status filter is applied in the query itself, so this branch has no
                        // separate exclusion step.
                        cases = database.caseRecordDao().getRecordsByRangeAndType(startDate, endDate, accountStatus.getCode());

                        break;
                }

                Log.v("ShowCasesGroupedByTypeA", "Case entity list: "+cases.size());

                // This id list exists only for the log line below.
                List<Long> caseIdsDebug = new ArrayList<>();
                for(CaseHearing cs : cases){
                    caseIdsDebug.add(cs.getCaseId());
                }
                Log.v("ShowCasesGroupedByTypeA", "Case entity list: "+ Arrays.toString(caseIdsDebug.toArray()));

                // Whichever branch ran, its list is posted to observers here.
                CasesByTypeViewModel.this.cases.postValue(cases);
            }
        }).start();
    }

    public MutableLiveData<List<CaseHearing>> getCases() {
        return cases;
    }
}
