/*
 * Loads hearing records dated between a stored preference timestamp and the start of today, drops
 * those whose case has a disposed-of or left status, and publishes the rest as LiveData. The
 * constructor takes the database singleton. loadCasesWithoutAdvancedDate works out both dates on
 * the calling thread, then queries and filters on a new thread and posts the result. Observers
 * read that result through getCases. Each call starts its own thread, so overlapping calls may
 * post in either order.
 */
package app.dravidor;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.court.model.CaseHearing;
import app.casedetails.DateFormats;
import app.enums.AccountStatus;
import prefs.PreferenceStore;

import com.tortetra.kshitij.application.LmdApplication;
import com.tortetra.kshitij.db.LmdDatabase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AdvancedDateViewModel extends ViewModel {

    /**
     * Backs getCases; it is written only through postValue from worker threads.
     */
    private MutableLiveData<List<CaseHearing>> cases = new MutableLiveData<>();

    private LmdDatabase database;

    public AdvancedDateViewModel() {
        database = LmdDatabase.getInstance(LmdApplication.getInstance().getApplicationContext());
    }

    public void loadCasesWithoutAdvancedDate() {

        // Start of the range is the epoch-millis value stored under this preference key.
        long startDate = PreferenceStore.getLong(LmdApplication.getContext(), "NEXT_DATE_NOT_ADVANCED_SEEN_TILL_REG_DATE");
        // End of the range is built from today's day, month and year; Calendar.MONTH is zero-based
        // (January is 0), and it is passed to toEpochMillis in that form.
        long endDate = DateFormats.toEpochMillis(Calendar.getInstance().get(Calendar.DATE), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.YEAR));

        // The database queries run on a fresh thread, not on the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {

                List<CaseHearing> cases = database.caseRecordDao().getRecordsPageRange(startDate, endDate);

                List<Long> caseIds = new ArrayList<>();
                for(CaseHearing caseHearing : cases){
                    caseIds.add(caseHearing.getCaseId());
                }

                // Finds which of the collected ids carry the disposed-of or left status codes.
                List<Long> disposedOfCaseIds = database.caseCommonDataDao().getCaseIdsByStatus(caseIds, AccountStatus.DISPOSED_OF.getCode(), AccountStatus.LEFT.getCode());

                // A HashSet gives constant-time lookups, so filtering stays linear in the number
                // of hearings.
                Set<Long> caseIdTobeExcludedSet = new HashSet<>();
                caseIdTobeExcludedSet.addAll(disposedOfCaseIds);

                List<CaseHearing> filteredList = new ArrayList<>();
                // Query order is kept, and a case with several hearings in range appears once per
                // hearing. Example: hearings for cases 5, 7, 5 with case 7 disposed of give [5,
                // 5].
                for(CaseHearing caseHearing : cases) {
                    if(! caseIdTobeExcludedSet.contains(caseHearing.getCaseId()))
                        filteredList.add(caseHearing);
                }

                // postValue hands the list to the main thread; if several posts arrive before
                // dispatch, only the last one reaches observers.
                AdvancedDateViewModel.this.cases.postValue(filteredList);
            }
        }).start();
    }

    public MutableLiveData<List<CaseHearing>> getCases() {
        return cases;
    }

}
