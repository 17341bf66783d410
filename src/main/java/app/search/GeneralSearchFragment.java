/*
 * Offers a single-field case search: the user picks a field with a radio button, types at least
 * two characters, and the search button opens the results screen with that field key and the
 * trimmed text. setupViews, run from onViewCreated, binds the views, sets fonts, selects the case
 * number field by default and installs the listeners. The shared radioListener keeps selectedField
 * in step with the checked radio, both on user clicks and in onViewStateRestored after the group's
 * checked state comes back. The search box shows suggestions from SearchSuggestionAdapter, and its
 * keyboard action only closes the dropdown and keyboard.
 */
package app.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.fragment.app.Fragment;

import com.tortetra.kshitij.R;
import com.tortetra.kshitij.ui.SearchResultActivity;

import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsLogger;
import app.casedb.SearchHistoryDbController;
import app.casedetails.FontHelper;
import search.SearchSuggestionAdapter;

public class GeneralSearchFragment extends Fragment {

    private String argOne;
    private String argTwo;

    private Button searchButton;
    private AutoCompleteTextView searchBox;

    private String selectedField;

    private RadioGroup searchByGroup;
    private AppCompatRadioButton caseNoRadio;
    private AppCompatRadioButton courtNameRadio;
    private AppCompatRadioButton partyNameRadio;
    private AppCompatRadioButton particularRadio;
    private AppCompatRadioButton stageRadio;

    public GeneralSearchFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            argOne = getArguments().getString("param1");
            argTwo = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.general_search_fragment, container, false);
    }

    /**
     * Views are wired here rather than in onCreateView, and this runs before onViewStateRestored,
     * which needs searchByGroup and radioListener's targets already in place.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view, savedInstanceState);
    }

    private void setupViews(View rootView, Bundle savedInstanceState) {

        searchButton = (Button) rootView.findViewById(R.id.btn_search);
        searchBox = (AutoCompleteTextView) rootView.findViewById(R.id.actv_searchbox);

        searchByGroup = (RadioGroup) rootView.findViewById(R.id.rg_search_by);
        caseNoRadio = (AppCompatRadioButton) rootView.findViewById(R.id.rb_case_no);
        courtNameRadio = (AppCompatRadioButton) rootView.findViewById(R.id.rb_court_name);
        partyNameRadio = (AppCompatRadioButton) rootView.findViewById(R.id.rb_name_of_party);
        particularRadio = (AppCompatRadioButton) rootView.findViewById(R.id.rb_particular);
        stageRadio = (AppCompatRadioButton) rootView.findViewById(R.id.rb_stage);

        caseNoRadio.setOnClickListener(radioListener);
        courtNameRadio.setOnClickListener(radioListener);
        partyNameRadio.setOnClickListener(radioListener);
        particularRadio.setOnClickListener(radioListener);
        stageRadio.setOnClickListener(radioListener);

        FontHelper.setRadioButtonFont(getActivity(), caseNoRadio, "ObjektivMk1_Trial_Rg.ttf");
        FontHelper.setRadioButtonFont(getActivity(), courtNameRadio, "ObjektivMk1_Trial_Rg.ttf");
        FontHelper.setRadioButtonFont(getActivity(), partyNameRadio, "ObjektivMk1_Trial_Rg.ttf");
        FontHelper.setRadioButtonFont(getActivity(), particularRadio, "ObjektivMk1_Trial_Rg.ttf");
        FontHelper.setRadioButtonFont(getActivity(), stageRadio, "ObjektivMk1_Trial_Rg.ttf");

        FontHelper.setTextViewFont(getActivity(), searchButton, "ObjektivMk1_Trial_Rg.ttf");

        // Must match the radio checked below. setChecked does not fire the click listener, so
        // selectedField changes on a user click or when onViewStateRestored syncs it.
        selectedField = "case_no";
        caseNoRadio.setChecked(true);

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The length check runs on the trimmed text, so input " a " counts as one
                // character and is rejected with a toast; nothing is logged, saved or opened in
                // that case.
                if(searchBox.getText()==null || searchBox.getText().toString().trim().length() < 2){
                    Toast
                            .makeText(getContext(), "Type at least 2 characters to search a case.", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }

                String searchText = searchBox.getText()==null?"":searchBox.getText().toString().trim();

                // Analytics, the history save and the results launch happen in this order on each
                // accepted search; the history stores the same trimmed text the results screen
                // receives.
                AnalyticsLogger.logEventWithItemName(getActivity(), AnalyticsEvent.SEARCH_BY_X_USED, "Searched case by field-"+selectedField);
                AnalyticsLogger.logEvent(getActivity(), AnalyticsEvent.SIMPLE_SEARCH_BTN_PRESSED);

                //logging searched keywords into database
                SearchHistoryDbController.getInstance().saveSearchKeyword(searchText);

                Intent i = SearchResultActivity.createSimpleSearchIntent(getActivity(), selectedField, searchText);
                getActivity().startActivity(i);
            }
        });

        // A threshold of 1 lets the suggestion dropdown appear after the first typed character,
        // while the search button still demands two.
        searchBox.setThreshold(1);
        searchBox.setAdapter(new SearchSuggestionAdapter(null));
        searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Because && binds tighter than ||, the Enter branch needs a non-null key event
                // that is a key-down of ENTER; search and done actions match on the action id
                // alone.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        event != null && event.getAction() == KeyEvent.ACTION_DOWN &&
                                event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    // The action does not start a search; it closes the suggestion list and the
                    // keyboard and returns true to mark the action consumed.
                    searchBox.dismissDropDown();

                    //hide keyboard
                    View view = GeneralSearchFragment.this.getActivity().getCurrentFocus();
                    // Hiding is posted to the focused view's message queue so it runs after this
                    // callback returns, using that view's window token.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            InputMethodManager imm = (InputMethodManager) GeneralSearchFragment.this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                    });

                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // getCheckedRadioButtonId is -1 when nothing is checked, and the lookup then finds no
        // view, so the null check leaves selectedField as setupViews set it.
        View checked = searchByGroup.findViewById(searchByGroup.getCheckedRadioButtonId());
        if (checked != null) {
            radioListener.onClick(checked);
        }
    }

    /**
     * Maps each radio id to the field key passed to createSimpleSearchIntent; an id not listed
     * leaves selectedField unchanged. As a field initializer it already exists when setupViews
     * attaches it.
     */
    private View.OnClickListener radioListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.rb_case_no: selectedField = "case_no"; break;
                case R.id.rb_court_name: selectedField = "court_name"; break;
                case R.id.rb_name_of_party: selectedField = "party_name"; break;
                case R.id.rb_particular: selectedField = "particular"; break;
                case R.id.rb_stage: selectedField = "stage"; break;
            }
        }
    };
}
