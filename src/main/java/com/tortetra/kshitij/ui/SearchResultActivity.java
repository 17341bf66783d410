/*
 * Shows the results of one of three case searches, picked by the "search_type" extra. The static
 * factory methods build intents with the matching extras. Each search goes through
 * ManageCasesTask, and its callback removes duplicate hearings by case id, refills results,
 * toggles the no-results view and attaches a new SearchResultAdapter. Tapping a result saves its
 * case id to search history and opens CaseDetailsActivity. onCreate reads the extras and finds the
 * views before starting the search, because the callbacks use recyclerView and noResultsView.
 */
package com.tortetra.kshitij.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortetra.kshitij.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.about.AdsBaseActivity;

import app.court.model.CaseHearing;
import app.court.model.CaseNote;

import app.casedetails.ListSorter;
import app.casedetails.FontHelper;

import app.adapter.SearchResultAdapter;

import app.casedata.ManageCasesTask;

import app.casedb.SearchHistoryDbController;

import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsLogger;

public class SearchResultActivity extends AdsBaseActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private ImageView backButton;
    /**
     * One list shared by every search callback, and also the list given to the adapter. Each
     * callback clears it and fills it again.
     */
    private List<CaseHearing> results = new ArrayList<>();
    private String searchField;
    private String searchQuery;
    private String searchType;
    /**
     * Query text used only by the advanced search, taken from "raw_query".
     */
    private String rawQuery;
    private RecyclerView recyclerView;
    private View noResultsView;
    private Button actionButton;

    /**
     * searchType must not be null here, because a switch on a null String throws
     * NullPointerException. A type matching none of the cases starts no search.
     */
    private void runSearch() {

        switch (searchType) {
            case "type_advanced_search":
                runAdvancedSearch();
                break;
            case "type_global_search":
                runGlobalSearch();
                break;
            case "type_simple_search":
                runSimpleSearch();
                break;
        }
    }

    /**
     * Runs a query-based search with rawQuery. searchQuery goes to the adapter, but
     * createAdvancedSearchIntent never sets search_query, so it is null unless the caller adds it.
     */
    private void runAdvancedSearch() {
        ManageCasesTask.createForQuery(13,
                rawQuery,
                new ManageCasesTask.CasesSearchListener() {
                    @Override
                    public void onSearchResult(int count, int notesCount, List<CaseHearing> casesList, List<CaseNote> notesList) {
                        // A null list leaves the screen as it was, with no adapter and no change
                        // to the no-results view.
                        if (casesList == null)
                            return;
                        //Remove duplicates
                        Map<Long, CaseHearing> filteredResults = new HashMap<>();
                        for (CaseHearing caseHearing : casesList) {
                            if (!filteredResults.containsKey(caseHearing.getCaseId())) {
                                filteredResults.put(caseHearing.getCaseId(), caseHearing);
                            }
                        }
                        results.clear();
                        results.addAll(filteredResults.values());
                        // Sorts the unordered map values with ListSorter.AmountComparator.
                        Collections.sort(results, new ListSorter.AmountComparator());

                        // An empty list after removing duplicates shows the no-results layout.
                        noResultsView.setVisibility(results.size() > 0 ? View.GONE : View.VISIBLE);
                        // A new adapter is built for each result set, bound to the shared results
                        // list.
                        SearchResultAdapter searchResultAdapter = new SearchResultAdapter(SearchResultActivity.this, searchQuery, results, new SearchResultAdapter.OnSearchResultClickListener() {
                            @Override
                            public void onItemLongClick(int index, CaseHearing caseData, View view) {
                                Log.e("SearchResultActivity", "item LONG clicked: CaseEntiory Party name=" + caseData.getPartyName());
                            }

                            @Override
                            public void onItemClick(int index, CaseHearing caseData, View view) {
                                Log.e("SearchResultActivity", "item clicked: CaseEntiory Party name=" + caseData.getPartyName());
                                // The case is saved to search history before the details screen
                                // opens.
                                SearchHistoryDbController.getInstance().saveSearchedCase(caseData.getCaseId());
                                openCaseDetails(caseData);
                            }
                        });

                        recyclerView.setAdapter(searchResultAdapter);
                    }
                })
                .execute(null, null);
    }

    /**
     * Runs a name search with searchQuery alone. Unlike the advanced search, the list is not
     * sorted, so rows appear in HashMap iteration order.
     */
    private void runGlobalSearch() {
        ManageCasesTask.createForNameSearch(14,
                searchQuery,
                new ManageCasesTask.CasesSearchListener() {
                    @Override
                    public void onSearchResult(int count, int notesCount, List<CaseHearing> casesList, List<CaseNote> notesList) {
                        //Remove duplicates
                        if (casesList == null)
                            return;

                        // Same first-wins removal of duplicate case ids as in the advanced search.
                        Map<Long, CaseHearing> filteredResults = new HashMap<>();
                        for (CaseHearing caseHearing : casesList) {
                            if (!filteredResults.containsKey(caseHearing.getCaseId())) {
                                filteredResults.put(caseHearing.getCaseId(), caseHearing);
                            }
                        }

                        results.clear();
                        results.addAll(filteredResults.values());

                        // Shows the no-results layout when nothing is left.
                        noResultsView.setVisibility(results.size() > 0 ? View.GONE : View.VISIBLE);
                        SearchResultAdapter searchResultAdapter = new SearchResultAdapter(SearchResultActivity.this, searchQuery, results, new SearchResultAdapter.OnSearchResultClickListener() {
                            @Override
                            public void onItemLongClick(int index, CaseHearing caseData, View view) {
                                Log.e("SearchResultActivity", "item LONG clicked: CaseEntiory Party name=" + caseData.getPartyName());
                            }

                            @Override
                            public void onItemClick(int index, CaseHearing caseData, View view) {
                                Log.e("SearchResultActivity", "item clicked: CaseEntiory Party name=" + caseData.getPartyName());
                                SearchHistoryDbController.getInstance().saveSearchedCase(caseData.getCaseId());
                                openCaseDetails(caseData);
                            }
                        });

                        recyclerView.setAdapter(searchResultAdapter);
                    }

                })
                .execute(null, null, null);
    }

    /**
     * Runs a name search restricted to the column in searchField. As with the global search, the
     * results are not sorted after duplicates are removed.
     */
    private void runSimpleSearch() {
        ManageCasesTask.createForNameAndColumnSearch(12,
                searchQuery,
                searchField,
                new ManageCasesTask.CasesSearchListener() {
                    @Override
                    public void onSearchResult(int count, int notesCount, List<CaseHearing> casesList, List<CaseNote> notesList) {
                        if (casesList == null)
                            return;

                        //Remove duplicates
                        Map<Long, CaseHearing> filteredResults = new HashMap<>();
                        for (CaseHearing caseHearing : casesList) {
                            if (!filteredResults.containsKey(caseHearing.getCaseId())) {
                                filteredResults.put(caseHearing.getCaseId(), caseHearing);
                            }
                        }

                        results.clear();
                        results.addAll(filteredResults.values());

                        // Shows the no-results layout when nothing is left.
                        noResultsView.setVisibility(results.size() > 0 ? View.GONE : View.VISIBLE);
                        SearchResultAdapter searchResultAdapter = new SearchResultAdapter(SearchResultActivity.this, searchQuery, results, new SearchResultAdapter.OnSearchResultClickListener() {
                            @Override
                            public void onItemLongClick(int index, CaseHearing caseData, View view) {
                                Log.e("SearchResultActivity", "item LONG clicked: CaseEntiory Party name=" + caseData.getPartyName());
                            }

                            @Override
                            public void onItemClick(int index, CaseHearing caseData, View view) {
                                Log.e("SearchResultActivity", "item clicked: CaseEntiory Party name=" + caseData.getPartyName());
                                SearchHistoryDbController.getInstance().saveSearchedCase(caseData.getCaseId());
                                openCaseDetails(caseData);
                            }
                        });

                        recyclerView.setAdapter(searchResultAdapter);
                    }

                })
                .execute(null, null);
    }

    /**
     * Finds the list and the no-results view that the search callbacks use, and gives the list a
     * vertical layout manager before any adapter is attached. It also shows the action button,
     * which closes the screen.
     */
    private void setupViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        noResultsView = findViewById(R.id.no_results_found_layout);
        actionButton = findViewById(R.id.btn_action);
        actionButton.setVisibility(View.VISIBLE);
        FontHelper.setButtonFont(this, actionButton, "ObjektivMk1_Trial_Rg.ttf");
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = findViewById(R.id.rv_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * Passes the case id and the whole CaseHearing; the Intent.putExtra overload for objects
     * requires CaseHearing to be Serializable or Parcelable.
     */
    private void openCaseDetails(CaseHearing caseHearing) {
        AnalyticsLogger.logEvent(SearchResultActivity.this, AnalyticsEvent.SEARCH_RESULT_ITEM_PRESSED);
        Intent intent = new Intent(this, CaseDetailsActivity.class);
        intent.putExtra("case_id", caseHearing.getCaseId());
        intent.putExtra("case_entity", caseHearing);

        startActivity(intent);
    }

    /**
     * The "search_feild" key is spelled the same way onCreate reads it, so both must change
     * together.
     */
    public static Intent createSimpleSearchIntent(Context context, String searchField, String searchQuery) {
        Intent intent = new Intent(context, SearchResultActivity.class);
        intent.putExtra("search_type", "type_simple_search");
        intent.putExtra("search_feild", searchField);
        intent.putExtra("search_query", searchQuery);

        return intent;
    }

    /**
     * Sets only the type and "raw_query"; no search_query is added.
     */
    public static Intent createAdvancedSearchIntent(Context context, String rawQuery) {
        Intent intent = new Intent(context, SearchResultActivity.class);
        intent.putExtra("search_type", "type_advanced_search");
        intent.putExtra("raw_query", rawQuery);

        return intent;
    }

    public static Intent createGlobalSearchIntent(Context context, String searchQuery) {
        Intent intent = new Intent(context, SearchResultActivity.class);
        intent.putExtra("search_type", "type_global_search");
        intent.putExtra("search_query", searchQuery);

        return intent;
    }

    /**
     * Makes the toolbar the action bar and registers this activity as the click listener for the
     * results label and the back arrow. toolbar must already be set before this runs.
     */
    private void setupToolbar() {
        setSupportActionBar(toolbar);

        toolbar.findViewById(R.id.tv_search_results).setOnClickListener(this);

        //Initialize back button and set any tasks
        backButton = toolbar.findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search_result;
    }

    @Override
    protected String getAdUnitId() {
        return getResources().getString(R.string.search_result_activity_banner_ad_unit_id);
    }

    @Override
    public void onClick(View view) {
        // Only the back arrow is handled; taps on the results label fall through and do nothing.
        switch (view.getId()) {
            case R.id.iv_back:
                //Go back to search screen
                onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Found here because setupToolbar, called next, uses this field.
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        setupToolbar();

        //Read search data from intent
        Intent intent = getIntent();

        // With no type, a toast is shown and finish() is called, but onCreate keeps running with
        // searchType still null.
        if (intent != null && intent.getStringExtra("search_type") != null) {
            searchType = intent.getStringExtra("search_type");
        } else {
            Toast.makeText(this, "Could not find search type. Try again!!!", Toast.LENGTH_SHORT).show();

            finish();
        }

        // A simple search needs a column to search. Without one the screen finishes.
        if ("type_simple_search".equals(searchType)) {
            if (intent != null
                    && intent.getStringExtra("search_feild") != null) {
                searchField = intent.getStringExtra("search_feild");
            } else
                finish();
        }

        // An advanced search needs a raw query. A missing one shows a toast and finishes.
        if ("type_advanced_search".equals(searchType)) {
            rawQuery = getIntent().getStringExtra("raw_query");
            if (rawQuery == null) {
                Toast.makeText(this, "Couldn't find search keyword.Please try again!", Toast.LENGTH_SHORT).show();
                finish();
            }
        }

        // Optional; searchQuery stays null when the extra is missing.
        if (intent != null && intent.getStringExtra("search_query") != null) {
            searchQuery = intent.getStringExtra("search_query");
        }

        setupViews();

        // The search starts only after setupViews, since its callback uses recyclerView and
        // noResultsView.
        runSearch();

        setupToolbar();

        // Logged once per creation, whatever the search type.
        AnalyticsLogger.logEvent(SearchResultActivity.this, AnalyticsEvent.SEARCH_RESULT_SCREEN_OPENED);
    }
}
