/*
 * Collects up to four search criteria from AvdSearchPanel views, turns the expanded ones into one
 * SQL SELECT over case_table, and opens the results screen with that query. A click on the search
 * button first runs validatePanels, which checks each panel through isPanelValid, and only on
 * success logs analytics and runs buildQuery. buildQuery sorts each panel's column by its title
 * through isDateColumn and isTextColumn, appends a clause, records text keywords in search
 * history, and passes the finished string to openResults. The panel fields are set in bindViews
 * from onCreateView, so the other methods assume the view has been created.
 */
package app.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.tortetra.kshitij.R;
import com.tortetra.kshitij.custom.AvdSearchPanel;
import com.tortetra.kshitij.ui.SearchResultActivity;

import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsLogger;
import app.casedb.SearchHistoryDbController;
import app.casedetails.FontHelper;
import app.columns.SearchColumn;

public class AdvancedSearchFragment extends Fragment implements View.OnClickListener {

    private String filterText="";
    private String resultsTitle="Search Results";

    private View rootView;
    private AvdSearchPanel panelOne;
    private AvdSearchPanel panelTwo;
    private AvdSearchPanel panelThree;
    private AvdSearchPanel panelFour;
    private Button searchButton;

    private String ALL="All";


    /**
     * Only expanded panels are checked, so collapsed panels never block a search; because the &&
     * chain short-circuits, one click shows at most one toast and one inline error.
     */
    private boolean validatePanels(){

        // stops at the first invalid panel
        boolean isDataValid = isPanelValid(panelOne)
                && isPanelValid(panelTwo)
                && isPanelValid(panelThree)
                && isPanelValid(panelFour);

        return isDataValid;
    }

    /**
     * Each expanded panel adds one clause: a date column is compared for equality with the panel's
     * long date value, and any other column is matched with LIKE around the trimmed text, with
     * single quotes doubled so the SQL string literal stays closed. Example: panel one on a text
     * column c1 with input O'Neil and panel two on Next Date column c2 with value 5000 give SELECT
     * * FROM case_table WHERE c1 LIKE '%O''Neil%'  AND c2 = 5000 ;
     */
    private void buildQuery() {

        String query="SELECT * FROM case_table WHERE ";

        // Only this clause omits the leading AND; bindViews expands panel one and disables its
        // activate icon.
        if(panelOne.isExpanded()){
            SearchColumn col = panelOne.getSelectedColumn();
            query += isDateColumn(col.getTitle())?
                    col.getColumnName() + " = " + panelOne.getSelectedDateLongValue() + " ":
                    col.getColumnName() + " LIKE '%"+panelOne.getSearchText().trim().replace("'", "''")+"%' ";

            // Keywords are saved only for the five titles isTextColumn lists, so a date search or
            // a column with another title is searched but not recorded; the saved keyword is
            // trimmed but keeps its single quotes undoubled.
            if(isTextColumn(col.getTitle())) {
                SearchHistoryDbController.getInstance().saveSearchKeyword(panelOne.getSearchText().trim());
            }
        }

        if(panelTwo.isExpanded()){
            SearchColumn col = panelTwo.getSelectedColumn();
            query += isDateColumn(col.getTitle())?
                    " AND " + col.getColumnName() + " = " + panelTwo.getSelectedDateLongValue() + " ":
                    " AND " + col.getColumnName() + " LIKE '%"+panelTwo.getSearchText().trim().replace("'", "''")+"%' ";

            if(isTextColumn(col.getTitle())) {
                SearchHistoryDbController.getInstance().saveSearchKeyword(panelTwo.getSearchText().trim());
            }
        }

        if(panelThree.isExpanded()){
            SearchColumn col = panelThree.getSelectedColumn();
            query += isDateColumn(col.getTitle())?
                    " AND " + col.getColumnName() + " = " + panelThree.getSelectedDateLongValue() + " ":
                    " AND " + col.getColumnName() + " LIKE '%"+panelThree.getSearchText().trim().replace("'", "''")+"%' ";

            if(isTextColumn(col.getTitle())) {
                SearchHistoryDbController.getInstance().saveSearchKeyword(panelThree.getSearchText().trim());
            }
        }

        if(panelFour.isExpanded()){
            SearchColumn col = panelFour.getSelectedColumn();
            query += isDateColumn(col.getTitle())?
                    " AND " + col.getColumnName() + " = " + panelFour.getSelectedDateLongValue() + " ":
                    " AND " + col.getColumnName() + " LIKE '%"+panelFour.getSearchText().trim().replace("'", "''")+"%' ";

            if(isTextColumn(col.getTitle())) {
                SearchHistoryDbController.getInstance().saveSearchKeyword(panelFour.getSearchText().trim());
            }
        }

        query+=";";

        Log.d("AdvancedSearchFragment", "Querying databse for advanced search: query is:"+query);

        openResults(query);
    }

    /**
     * Needs rootView to be set first; the four panel fields and the button listener are all
     * assigned here.
     */
    private void bindViews(){

        panelOne = (AvdSearchPanel) rootView.findViewById(R.id.view_panel1);
        panelTwo = (AvdSearchPanel) rootView.findViewById(R.id.view_panel2);
        panelThree = (AvdSearchPanel) rootView.findViewById(R.id.view_panel3);
        panelFour = (AvdSearchPanel) rootView.findViewById(R.id.view_panel4);

        panelOne.expandPanel();
        panelOne.setActivateIconEnabled(false);

        searchButton = (Button) rootView.findViewById(R.id.btn_quick_search);

        FontHelper.setButtonFont(getContext(), searchButton, "ObjektivMk1_Trial_Rg.ttf");

        searchButton.setOnClickListener(this);
    }

    /**
     * Matching is on the column's display title, exact and case-sensitive; null or any other title
     * gives false.
     */
    private boolean isTextColumn(String columnName){

        if(columnName==null)
            return false;

        switch (columnName){
            case "Case No.": return true;
            case "Particular": return true;
            case "Name of Party": return true;
            case "Stage": return true;
            case "Court Name": return true;

            default: return false;
        }
    }

    /**
     * Titles listed here switch buildQuery to the numeric equality clause; every other title, and
     * null, falls to the LIKE clause.
     */
    private boolean isDateColumn(String columnName){

        if(columnName==null)
            return false;

        switch (columnName){
            case "Registration Date": return true;
            case "Next Date": return true;
            case "Previous Date": return true;
            default: return false;
        }
    }

    /**
     * An expanded panel needs non-blank text after trimming; on failure it shows a toast and sets
     * the panel's inline error before returning false.
     */
    private boolean isPanelValid(AvdSearchPanel panel){

        if(panel.isExpanded()){
            if(panel.getSearchText()==null ||panel.getSearchText().trim().equals("")){
                Log.e("AdvancedSearchFragment", "isPanelDataValid: Seems like search panel user input is not valid");
                Toast.makeText(getContext(), getString(R.string.some_fields_are_invalid_or_blank), Toast.LENGTH_SHORT).show();
                panel.setErrorText(getString(R.string.this_is_a_required_feild));
                return false;
            }else {
                return true;
            }

        }else{
            return true;
        }
    }

    /**
     * The raw_query extra carries the same SQL string that createAdvancedSearchIntent receives,
     * trailing semicolon included.
     */
    private void openResults(String query) {

        Intent i = SearchResultActivity.createAdvancedSearchIntent(getActivity(), query);

        i.putExtra("raw_query", query);

        getActivity().startActivity(i);
    }

    public AdvancedSearchFragment() {
        // Required empty public constructor
    }

    public static AdvancedSearchFragment newInstance(String param1, String param2) {
        AdvancedSearchFragment fragment = new AdvancedSearchFragment();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(View v) {
        // Only the search button is handled; analytics is logged after validation passes and
        // before the query is built, so rejected clicks are not counted.
        switch (v.getId()){
            case R.id.btn_quick_search:
                if(validatePanels()) {
                    AnalyticsLogger.logEvent(getActivity(), AnalyticsEvent.AVD_SEARCH_BTN_PRESSED);
                    buildQuery();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView must be assigned before bindViews runs, since bindViews looks up every view
        // through it.
        rootView = inflater.inflate(R.layout.fragment_advanced_search, container, false);

        bindViews();

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
