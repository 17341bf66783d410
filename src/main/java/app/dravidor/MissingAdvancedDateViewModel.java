/*
 * Finds hearing records from epoch zero up to the start of today, excludes cases with a
 * disposed-of or left status, orders them by amount and posts them as LiveData. The range and log
 * message are computed on the calling thread. The queries, filtering and sorting run on a new
 * thread, and the result is read through getCases. startDate stays 0 whether or not isRefreshData
 * is set.
 */
package app.dravidor;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.casedetails.ListSorter;
import app.casedetails.DateFormats;
import app.court.model.CaseHearing;
import app.enums.AccountStatus;
import prefs.PreferenceStore;

import com.tortetra.kshitij.application.LmdApplication;
import com.tortetra.kshitij.db.LmdDatabase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Same filtering as AdvancedDateViewModel, but the range starts at 0 and the result is
 * ordered by amount.
 */
public class MissingAdvancedDateViewModel extends ViewModel {

    private MutableLiveData<List<CaseHearing>> cases = new MutableLiveData<>();

    private LmdDatabase database;

    public MissingAdvancedDateViewModel() {
        database = LmdDatabase.getInstance(LmdApplication.getInstance().getApplicationContext());
    }

    public void loadMissingAdvancedDateCases(boolean isRefreshData) {

        // With a start of 0 (1 January 1970 UTC), every record dated up to endDate qualifies.
        final long startDate = 0L;


        if(!isRefreshData){
            PreferenceStore.getLong(LmdApplication.getContext(), "NEXT_DATE_NOT_ADVANCED_SEEN_TILL_REG_DATE");
        }

        // Today's day, month and year are used, with Calendar.MONTH zero-based.
        final long endDate = DateFormats.toEpochMillis(Calendar.getInstance().get(Calendar.DATE), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.YEAR));

        // Logs both range ends, formatted, before the work starts.
        Log.v("MissingAdvancedDateVM", "Finding missing avd date cases betweeen dates: startDate: "+DateFormats.formatDateWithPattern(startDate, "dd MMM yyyy HH:mm:ss a")+ " and endDate: "+DateFormats.formatDateWithPattern(endDate, "dd MMM yyyy HH:mm:ss a"));

        new Thread(new Runnable() {
            @Override
            public void run() {

                List<CaseHearing> cases = database.caseRecordDao().getRecordsPageRange(startDate, endDate);

                List<Long> caseIds = new ArrayList<>();
                for(CaseHearing caseHearing : cases){
                    caseIds.add(caseHearing.getCaseId());
                }

                // Looks up the ids among these cases whose status is disposed-of or left.
                List<Long> disposedOfCaseIds = database.caseCommonDataDao().getCaseIdsByStatus(caseIds, AccountStatus.DISPOSED_OF.getCode(), AccountStatus.LEFT.getCode());

                // Set lookups keep the filter linear; hearings whose case id is in the set are
                // dropped, and order is otherwise kept.
                Set<Long> caseIdTobeExcludedSet = new HashSet<>();
                caseIdTobeExcludedSet.addAll(disposedOfCaseIds);

                List<CaseHearing> filteredList = new ArrayList<>();
                for(CaseHearing caseHearing : cases) {
                    if(! caseIdTobeExcludedSet.contains(caseHearing.getCaseId()))
                        filteredList.add(caseHearing);
                }

                //sort the list
                Collections.sort(filteredList, new ListSorter.AmountComparator());

                //reverse the list
                Collections.reverse(filteredList);

                // Sorting and then reversing posts the reverse of AmountComparator's order: if it
                // sorts amounts 10, 20, 30 ascending, observers get 30, 20, 10. Because the sort
                // is stable, equal amounts also end up in reverse query order.
                MissingAdvancedDateViewModel.this.cases.postValue(filteredList);
            }
        }).start();
    }

    public MutableLiveData<List<CaseHearing>> getCases() {
        return cases;
    }

}
