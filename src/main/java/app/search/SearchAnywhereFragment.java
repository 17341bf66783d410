/*
 * Drives a case search screen. Once the box holds two or more characters, each change starts a
 * name search, and the deduplicated hits fill the matched list. An empty box instead shows a list
 * of recently viewed cases rebuilt from search history. Both lists share one no-records panel, and
 * refreshViewState picks, from the query length and the two backing lists, which of the three is
 * visible and what message the panel shows. Views are bound in onViewCreated, and a
 * CaseChangedEvent from the default EventBus reloads the recent list while the fragment is
 * attached.
 */
package app.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortetra.kshitij.R;
import com.tortetra.kshitij.application.LmdApplication;
import com.tortetra.kshitij.ui.CaseDetailsActivity;
import com.tortetra.kshitij.ui.SearchResultActivity;

import app.casedata.ManageCasesTask;
import app.casedb.SearchHistoryDbController;
import app.casedb.dao.SearchHistoryDao;
import app.casedetails.FontHelper;
import app.casedetails.ListSorter;
import app.court.model.CaseHearing;
import app.court.model.CaseEvent;
import app.court.model.CaseNote;
import app.adapter.RecentCaseAdapter;
import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsLogger;
import app.events.CaseChangedEvent;
import search.SearchResultsAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link SearchAnywhereFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SearchAnywhereFragment extends Fragment implements View.OnClickListener {

    private String argument1;
    private String argument2;
    private RecyclerView matchedCasesList;
    /**
     * Backing list for the matched adapter, refilled in place; its size decides whether a query of
     * two or more characters shows rows or the no-cases message.
     */
    private List<CaseHearing> matchedCases = new ArrayList<>();
    private RecentCaseAdapter matchedAdapter;
    private RelativeLayout searchView;
    private View noRecordsLayout;
    private LinearLayout progressLayout;
    private ProgressBar progressBar;
    private AppCompatEditText searchBox;
    private Button searchButton;
    private Button actionButton;
    private TextView noRecordsInfo;
    private ImageView clearIcon;
    private ConstraintLayout noRecordsContainer;
    /**
     * Most recent name search, kept so the next text change can cancel it before starting another.
     */
    private ManageCasesTask searchTask;

    /**
     * Backing list for the recent adapter; when the box is empty, its size decides between the
     * recent list and the start-typing prompt.
     */
    private List<CaseHearing> recentCases = new ArrayList<>();
    private RecyclerView lastViewedList;
    private SearchResultsAdapter recentAdapter;
    /**
     * Last box text of two or more characters seen by the watcher; the search button opens results
     * for this value rather than rereading the box.
     */
    private String lastQuery = "";

    public SearchAnywhereFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SearchAnywhereFragment.
     */
    public static SearchAnywhereFragment newInstance(String param1, String param2) {
        // Both values travel in the argument bundle under param1 and param2, which onCreate reads
        // back, so they survive the framework recreating the fragment.
        SearchAnywhereFragment fragment = new SearchAnywhereFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Starts an asynchronous name search and keeps the task in searchTask; results arrive only
     * through the listener, which updates the list and view state for the query captured here, not
     * the box's current text.
     */
    private void searchCases(String query) {
        searchTask = ManageCasesTask.createForNameSearch(
                14,
                query,
                new ManageCasesTask.CasesSearchListener() {
                    @Override
                    public void onSearchResult(int count, int notesCount, List<CaseHearing> cases, List<CaseNote> caseNotes) {
                        // A null result list leaves the previous matches and view state untouched.
                        if (cases != null) {
                            // Several hearings can share one case; keyed by case id, only the
                            // first hearing seen per id is kept, so a case returned three times
                            // yields one row. Row order then follows HashMap iteration, not the
                            // order the search returned.
                            Map<Long, CaseHearing> uniqueCases = new HashMap<Long, CaseHearing>();
                            for (CaseHearing caseHearing : cases) {
                                if (!uniqueCases.containsKey(caseHearing.getCaseId())) {
                                    uniqueCases.put(caseHearing.getCaseId(), caseHearing);
                                }
                            }
                            // The same list instance is cleared and refilled, then handed to the
                            // adapter with the query before notifying it.
                            matchedCases.clear();
                            matchedCases.addAll(uniqueCases.values());
                            matchedAdapter.setItems(matchedCases);
                            matchedAdapter.setQuery(query);
                            matchedAdapter.notifyDataSetChanged();
                            refreshViewState(query);
                        }
                    }
                });
        searchTask.execute(null, null);
    }

    /**
     * Worked cases: "" with recent cases shows the recent list and hides the panel; "" with none
     * shows the panel and the start-typing prompt; "a" shows the panel asking for two characters;
     * "ab" with matches shows the matched list; "ab" with none shows the no-cases message. A null
     * query changes nothing.
     */
    private void refreshViewState(String query) {
        if(query == null)
            return;
        if(query.length() == 0) {
            if(recentCases.size() != 0) {
                lastViewedList.setVisibility(View.VISIBLE);
                matchedCasesList.setVisibility(View.GONE);
                toggleNoRecords(false);
                return;
            } else {
                lastViewedList.setVisibility(View.GONE);
                matchedCasesList.setVisibility(View.GONE);
                toggleNoRecords(true);
            }
            // Reached only when there are no recent cases, since the other branch has already
            // returned.
            noRecordsInfo.setText(R.string.please_start_typing);
            return;
        }
        else if(query.length() == 1) {
            lastViewedList.setVisibility(View.GONE);
            matchedCasesList.setVisibility(View.GONE);
            toggleNoRecords(true);
            noRecordsInfo.setText(R.string.type_atleast_2_characters);
            return;
        } else {
            lastViewedList.setVisibility(View.GONE);
            if (matchedCases.size() > 0) {
                matchedCasesList.setVisibility(View.VISIBLE);
                toggleNoRecords(false);
            } else {
                matchedCasesList.setVisibility(View.GONE);
                toggleNoRecords(true);
                noRecordsInfo.setText(R.string.no_cases_were_found_matching);
                return;
            }
        }
        // Reached only when matches are shown and the panel is hidden, so this just resets the
        // panel's text for the next time it appears.
        noRecordsInfo.setText(R.string.please_start_typing);

    }

    /**
     * GONE rather than INVISIBLE, so the hidden panel takes no layout space.
     */
    private void toggleNoRecords(boolean visible) {
        noRecordsLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Works in two stages: the history controller trims stored searched cases with a limit of 20
     * and returns their events; those are sorted and their ids collected, then a case-id lookup
     * turns the ids into hearings for the recent list. A new recent adapter is built on every
     * load, including each CaseChangedEvent.
     */
    private void loadLastViewedCases() {
        SearchHistoryDbController.getInstance().trimSearchedCases(20, new SearchHistoryDbController.TrimCallback() {
            @Override
            public void onTrimmed(long rowCount, List<CaseEvent> events) {
                List<Long> limitedIds = new ArrayList<Long>();
                // Sorts the returned list in place, so the ids collected before the loop breaks
                // are those ranked first by WeightComparator.
                Collections.sort(events, new ListSorter.WeightComparator());
                int count = 0;
                for (CaseEvent event : events) {
                    // Each event's id is what gets passed to the case-id lookup below.
                    limitedIds.add(event.getEventId());
                    if(++count > 20) {
                        break;
                    }
                }

                ManageCasesTask.createForCaseIds(
                        16,
                        limitedIds,
                        new ManageCasesTask.CasesSearchListener() {
                            @Override
                            public void onSearchResult(int count, int notesCount, List<CaseHearing> cases, List<CaseNote> caseNotes) {
                                if (cases != null) {
                                    // Same dedupe as the name search: the first hearing per case
                                    // id wins, and the order follows HashMap iteration.
                                    Map<Long, CaseHearing> uniqueCases = new HashMap<Long, CaseHearing>();
                                    for (CaseHearing caseHearing : cases) {
                                        if (!uniqueCases.containsKey(caseHearing.getCaseId())) {
                                            uniqueCases.put(caseHearing.getCaseId(), caseHearing);
                                        }
                                    }
                                    List<CaseHearing> uniqueCaseList = new ArrayList<CaseHearing>();
                                    uniqueCaseList.addAll(uniqueCases.values());
                                    recentCases.clear();
                                    recentCases.addAll(uniqueCaseList);
                                    // The check is on the raw result size; when it is empty no
                                    // adapter is built and the list is hidden behind the
                                    // start-typing prompt.
                                    if(cases.size() > 0) {
                                        // The adapter opens case details on a row tap and, on
                                        // clear, wipes the whole search history table.
                                        recentAdapter = new SearchResultsAdapter(getActivity(), recentCases, new SearchResultsAdapter.ResultListener() {
                                            @Override
                                            public void onItemClicked(int position, CaseHearing caseHearing) {
                                                AnalyticsLogger.logEvent(getActivity(), AnalyticsEvent.RECENTLY_VIEWED_ITEM_PRESSED);
                                                openCaseDetails(caseHearing);
                                            }

                                            @Override
                                            public void onClearHistory() {
                                                AnalyticsLogger.logEvent(getActivity(), AnalyticsEvent.CLEAR_RECENTLY_SEARCHED_CASE_HISTORY);
                                                final SearchHistoryDao searchHistoryDao = LmdApplication.getDatabase().searchHistoryDao();
                                                final Handler handler = new Handler(Looper.getMainLooper());
                                                // The delete runs on a plain background thread. The
                                                // UI reset is posted back to the main looper because
                                                // views may only be changed there. It fires 500 ms
                                                // after the delete returns; the toast is skipped if
                                                // the screen has been left by then.
                                                new Thread(
                                                        new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                searchHistoryDao.deleteAll();
                                                                handler.postDelayed(
                                                                        new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                // Clearing the in-memory list and notifying the
                                                                                // adapter keeps the screen in line with the table
                                                                                // that was just emptied.
                                                                                recentCases.clear();
                                                                                recentAdapter.notifyDataSetChanged();
                                                                                lastViewedList.setVisibility(View.GONE);
                                                                                toggleNoRecords(true);
                                                                                noRecordsInfo.setText(R.string.please_start_typing);
                                                                                // The delay means the fragment may have been
                                                                                // detached by now, and getContext would then have no
                                                                                // context for the toast.
                                                                                if (isAdded()) {
                                                                                    Toast.makeText(getContext(), R.string.recently_viewed_cases_history_cleared,
                                                                                            Toast.LENGTH_SHORT).show();
                                                                                }
                                                                            }
                                                                        }, 500
                                                                );
                                                            }
                                                        }
                                                ).start();
                                            }
                                        });
                                        lastViewedList.setAdapter(recentAdapter);
                                    }
                                    else {
                                        lastViewedList.setVisibility(View.GONE);
                                        toggleNoRecords(true);
                                        noRecordsInfo.setText(R.string.please_start_typing);
                                    }
                                    // Settles visibility as for an empty box, since this callback
                                    // passes "" regardless of what the box holds.
                                    refreshViewState("");
                                }
                            }
                        }).execute(null, null);

            }
        });
    }

    /**
     * Builds the matched adapter over matchedCases with an empty starting query; it must exist
     * before the TextWatcher or a search callback touches matchedAdapter.
     */
    private void setupMatchedList() {
        matchedAdapter = new RecentCaseAdapter(getActivity(), matchedCases, "", new RecentCaseAdapter.OnRecentCaseClickListener() {
            @Override
            public void onItemClick(int position, CaseHearing caseHearing) {
                // Tapping a match records the trimmed box text as a keyword and the case id as a
                // searched case before opening details.
                if(searchBox.getText() != null) {
                    SearchHistoryDbController.getInstance().saveSearchKeyword(searchBox.getText().toString().trim());
                }
                SearchHistoryDbController.getInstance().saveSearchedCase(caseHearing.getCaseId());
                AnalyticsLogger.logEvent(getActivity(), AnalyticsEvent.SEARCH_FILTER_LIST_ITEM_PRESSED);
                openCaseDetails(caseHearing);
            }
        });
        matchedCasesList.setAdapter(matchedAdapter);
    }

    /**
     * Order matters: views are found first, then the matched adapter is set up and the recent load
     * started, and the TextWatcher is added last so its first call finds matchedAdapter already
     * set.
     */
    private void bindViews(View rootView, Bundle savedInstanceState) {
        searchView = (RelativeLayout)rootView.findViewById(R.id.search_view);
        searchBox = (AppCompatEditText) rootView.findViewById(R.id.et_searchbox);
        searchButton = (Button)rootView.findViewById(R.id.btn_search);
        clearIcon = (ImageView)rootView.findViewById(R.id.iv_cross);
        searchButton.setOnClickListener(this);
        clearIcon.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Setting empty text fires the TextWatcher with "", which clears the
                        // matches and returns the screen to the empty-query state.
                        searchBox.setText("");
                    }
                }
        );
        noRecordsLayout = rootView.findViewById(R.id.no_records_found_layout);
        noRecordsContainer = (ConstraintLayout)rootView.findViewById(R.id.cons_no_records_found);
        progressLayout = (LinearLayout)rootView.findViewById(R.id.ll_progressbar_layout);
        progressBar = (ProgressBar)rootView.findViewById(R.id.pbar_progress);
        noRecordsInfo = (TextView)rootView.findViewById(R.id.tv_no_records_found_info);
        actionButton = (Button)rootView.findViewById(R.id.btn_action);
        FontHelper.setButtonFont(getContext(), actionButton, "ObjektivMk1_Trial_Rg.ttf");
        // INVISIBLE keeps the button's space in the layout while hiding it.
        actionButton.setVisibility(View.INVISIBLE);
        FontHelper.setButtonFont(getActivity(), searchButton, "ObjektivMk1_Trial_Rg.ttf");
        FontHelper.setEditTextFont(getActivity(), searchBox, "ObjektivMk1_Trial_Rg.ttf");
        matchedCasesList = (RecyclerView)rootView.findViewById(R.id.rv_matched_cases);
        matchedCasesList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The matched list starts hidden; the recent list's visibility is left to
        // loadLastViewedCases and refreshViewState.
        matchedCasesList.setVisibility(View.GONE);
        lastViewedList = (RecyclerView)rootView.findViewById(R.id.rv_last_viewed_cases);
        lastViewedList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        setupMatchedList();
        loadLastViewedCases();
        searchBox.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Each keystroke at two or more characters starts a new search, and the
                        // results are applied when its callback fires. Below two characters, old
                        // matches are cleared at once so stale rows never sit under a short query.
                        // The previous search is cancelled first, so its results never land.
                        if(searchTask != null) {
                            searchTask.cancel(false);
                        }
                        // Typing "a" then "ab": for "a" the matches are cleared and the
                        // two-character prompt shows; for "ab" lastQuery is stored and a search
                        // starts. refreshViewState then runs at once with "ab" against whatever
                        // matchedCases holds until the search callback refreshes it.
                        if(s != null && s.length() >= 2) {
                            lastQuery = s.toString();
                            searchCases(String.valueOf(s));
                            toggleNoRecords(false);
                        } else if(s != null && s.length() < 2) {
                            matchedCases.clear();
                            matchedAdapter.setItems(matchedCases);
                            matchedAdapter.notifyDataSetChanged();
                            toggleNoRecords(true);
                        }
                        refreshViewState(s.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // The cross icon shows only while the box has text, so clearing is offered
                        // only when there is something to clear.
                        if(s != null && s.length() > 0) {
                            clearIcon.setVisibility(View.VISIBLE);
                        } else {
                            clearIcon.setVisibility(View.GONE);
                        }
                    }
                }
        );
    }

    /**
     * The details screen receives both the case id under case_id and the hearing itself under
     * case_entity.
     */
    private void openCaseDetails(CaseHearing caseHearing) {
        Intent intent = new Intent(getActivity(), CaseDetailsActivity.class);
        intent.putExtra("case_id", caseHearing.getCaseId());
        intent.putExtra("case_entity", caseHearing);
        startActivity(intent);
    }

    /**
     * Opens results for lastQuery, which can differ from the box if the box was trimmed or
     * shortened below two characters after the last search.
     */
    private void openSearchResults() {
        Intent intent = SearchResultActivity.createGlobalSearchIntent(getActivity(), lastQuery);
        startActivity(intent);
    }

    /**
     * Registration here is paired with unregistration in onDetach, so case events are delivered
     * only while the fragment is attached.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread per ThreadMode.MAIN; each case change reloads the recent list
     * from search history.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCaseCrudEventOccurred(CaseChangedEvent event) {
        Log.d("SearchAnywhereFragment", "Case CRUD event received in SearchAnywhereFragment Refreshing LastViewedCaseList Adapter");
        loadLastViewedCases();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_search_anywhere, container, false);
        return rootView;
    }

    /**
     * Reads the keys written by newInstance; with no argument bundle both fields stay null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            argument1 = getArguments().getString("param1");
            argument2 = getArguments().getString("param2");
        }
    }

    /**
     * Binding runs here because the inflated view from onCreateView now exists.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.btn_search:
                // The length check runs on the trimmed text, so "  a " counts as one character and
                // only shows the toast; otherwise the press is logged, the trimmed keyword saved,
                // and the results screen opened.
                if(searchBox.getText() == null || searchBox.getText().toString().trim().length() < 2) {
                    Toast.makeText(getContext(), "Type at least 2 characters to search a case.", Toast.LENGTH_SHORT).show();
                } else {
                    AnalyticsLogger.logEvent(getActivity(), AnalyticsEvent.SEARCH_ANYWHERE_SEARCH_BTN_PRESSED);
                    SearchHistoryDbController.getInstance().saveSearchKeyword(searchBox.getText().toString().trim());
                    openSearchResults();
                }
        }
    }
}
