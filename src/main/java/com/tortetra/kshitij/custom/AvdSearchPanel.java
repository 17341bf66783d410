/*
 * Builds a collapsible advanced-search panel: a clickable top bar with an expand icon, and a
 * bottom layout where the user picks a search column and enters a value. Choosing a column
 * switches the text field between three modes: free typing, a read-only field filled from a date
 * dialog, or values picked from a second spinner. That spinner's court, case type and stage lists
 * load asynchronously from settings. Expanding and collapsing animate the bottom layout's height.
 * Callers read the chosen column, the text and the picked date in epoch milliseconds, and may set
 * an error or disable toggling.
 */
package com.tortetra.kshitij.custom;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.tortetra.kshitij.R;

import app.court.model.CaseStage;
import app.court.model.CaseType;
import app.court.model.Court;

import app.casedetails.DateFormats;
import app.casedetails.FontHelper;
import app.casedetails.ListSorter;

import app.adapter.SpinnerAdapter;

import app.casedata.ManageCaseSettingsTask;

import app.columns.SearchColumn;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AvdSearchPanel extends LinearLayout {
    private EditText searchEditText;
    private ImageView activateIcon;
    private Spinner columnSpinner;
    private ImageView calendarIcon;
    private Spinner optionsSpinner;
    private String defaultText = "";
    private View rootView;
    /**
     * Starts true, but initViews ends by collapsing, so a new panel is collapsed.
     */
    private boolean panelExpanded= true;
    /**
     * These three lists stay null until the settings task reports back, and setupSubOptionsSpinner
     * treats null as no options.
     */
    private List<Court> courtNames;
    private List<CaseType> particulars;
    private List<CaseStage> stages;
    /**
     * 0 means no date has been picked since the last date column was chosen.
     */
    private long selectedDateMillis = 0;
    private List<String> subOptions = new ArrayList<>();
    /**
     * When true, the next selection event from the options spinner is swallowed; it is set again
     * for each new adapter.
     */
    private boolean ignoringSelection = true;
    private int dayOfMonth;
    private int month;
    private int year;
    private View topPanel;
    private DatePickerDialog dateDatePickerDialog;
    /**
     * Receives the month zero-based, as Android's DatePicker reports it, and passes it unchanged
     * to DateFormats for both the stored millis and the shown text.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
            AvdSearchPanel.this.year = year;
            AvdSearchPanel.this.month = month;
            dayOfMonth = day;
            selectedDateMillis = DateFormats.toEpochMillis(day, month, year);
            searchEditText.setError(null);
            searchEditText.setText(DateFormats.formatDateFromParts(dayOfMonth, AvdSearchPanel.this.month, AvdSearchPanel.this.year));
        }
    };
    private Context context;
    private ColumnAdapter<SearchColumn> columnAdapter;

    public AvdSearchPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs, context);
    }

    private void initViews(AttributeSet attrs, final Context context) {
        this.context = context;
        // Inflating with this panel as root attaches the layout to it and returns the panel
        // itself, so rootView is this view.
        rootView = (View) View.inflate(context, R.layout.advance_search_panel, this);
        topPanel = rootView.findViewById(R.id.ll_top_panel);
        this.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        calendarIcon = (ImageView) rootView.findViewById(R.id.iv_calendar);
        columnSpinner = (Spinner) rootView.findViewById(R.id.column_spinner);
        optionsSpinner = (Spinner) rootView.findViewById(R.id.spinner_options);
        searchEditText= (EditText) rootView.findViewById(R.id.et_search_text);
        activateIcon = (ImageView) rootView.findViewById(R.id.iv_activate);
        FontHelper.setEditTextFont(context, searchEditText, "ObjektivMk1_Trial_Rg.ttf");
        activateIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleBottomPanel();
            }
        });
        topPanel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleBottomPanel();
            }
        });

        // The dialog opens on today's date.
        Calendar cal = Calendar.getInstance();
        int y = cal.get(Calendar.YEAR);
        int m = cal.get(Calendar.MONTH);
        int d = cal.get(Calendar.DAY_OF_MONTH);

        dateDatePickerDialog = new DatePickerDialog(context, R.style.datepicker, dateSetListener, y, m, d);
        calendarIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dateDatePickerDialog.getDatePicker().setTag("DATE_PICKER");
                dateDatePickerDialog.show();
            }
        });

        // collapsePanel runs after the calendar listener is set, because setting a click listener
        // makes a view clickable and the collapse must switch that off again.
        setupColumnSpinner();
        collapsePanel();
        fetchSearchOptions();
    }

    private void fetchSearchOptions(){
        ManageCaseSettingsTask task = new ManageCaseSettingsTask(-1, 40, null, null, null, new ManageCaseSettingsTask.OnSettingsLoadedListener() {
            @Override
            public void onSettingsLoaded(List<CaseType> types, List<Court> courts, List<CaseStage> stages) {
                // The lists are only stored and take effect the next time a court, particular or
                // stage column is chosen. A column chosen before this callback runs shows no
                // options.
                particulars = types;
                courtNames = courts;
                AvdSearchPanel.this.stages = stages;
            }
        });
        task.execute(null,null,null);
    }

    private void setupColumnSpinner() {
        List<SearchColumn> columns = new ArrayList<SearchColumn>();
        columns.add(SearchColumn.PREVIOUS_DATE);
        columns.add(SearchColumn.COURT_NAME);
        columns.add(SearchColumn.CASE_NO);
        columns.add(SearchColumn.NAME_OF_PARTY);
        columns.add(SearchColumn.PARTICULAR);
        columns.add(SearchColumn.YEAR);
        columns.add(SearchColumn.STAGE);
        columns.add(SearchColumn.NEXT_DATE);
        // REGISTRATION_DATE goes first, so it is the initial selection. The spinner reports that
        // selection too, which puts the field into date mode right after setup.
        final List<SearchColumn> allColumns = new ArrayList<SearchColumn>();
        allColumns.add(SearchColumn.REGISTRATION_DATE);
        allColumns.addAll(columns);
        columnAdapter = new ColumnAdapter<SearchColumn>(context, R.layout.custom_spinner_item_layout, R.id.tv_title, allColumns);
        // Apply the adapter to the spinner
        columnSpinner.setAdapter(columnAdapter);
        columnSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                searchEditText.setError(null);
                // Each column change clears the text and error and returns to text mode before the
                // date or option setup below, so no state carries over from the previous column.
                searchEditText.setText(context.getString(R.string.empty_string));
                setTextInputMode();
                // For example, choosing STAGE shows the options spinner filled with stage titles
                // while the field stays typeable. Choosing NEXT_DATE hides the options spinner and
                // makes the field open the date dialog.
                if (allColumns.get(i).equals(SearchColumn.COURT_NAME) || allColumns.get(i).equals(SearchColumn.PARTICULAR) || allColumns.get(i).equals(SearchColumn.STAGE)){
                    optionsSpinner.setVisibility(View.VISIBLE);
                    setupSubOptionsSpinner(allColumns.get(i));
                }else{
                    optionsSpinner.setVisibility(View.GONE);
                }
                if (allColumns.get(i).equals(SearchColumn.PREVIOUS_DATE) || allColumns.get(i).equals(SearchColumn.NEXT_DATE) || allColumns.get(i).equals(SearchColumn.REGISTRATION_DATE)){
                    // Reset so that getSelectedDateLongValue reports 0 until a new date is picked
                    // for this column.
                    selectedDateMillis = 0;
                    setDatePickerMode();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void toggleBottomPanel(){
        if (panelExpanded){
            collapsePanel();
        }else{
            expandPanel();
        }
    }

    private void setupSubOptionsSpinner(SearchColumn column) {
        // Rebuilt from scratch on each call; a column other than the three handled below leaves it
        // empty.
        subOptions.clear();
        // Set before setAdapter so the automatic selection that follows does not overwrite the
        // field the column listener just cleared.
        ignoringSelection = true;
        switch (column){
            case PARTICULAR:
                if (particulars == null) break;
                for (CaseType type : particulars){
                    subOptions.add(type.getCaseType());
                }
                break;
            case COURT_NAME:
                if (courtNames == null) break;
                for (Court court: courtNames){
                    subOptions.add(court.getCourtName());
                }
                break;
            case STAGE:
                if (stages == null) break;
                for (CaseStage stage: stages){
                    subOptions.add(stage.getStageTitle());
                }
                break;
        }

        ListSorter.sortStrings(subOptions);

        SpinnerAdapter adapter = new SpinnerAdapter(context, -1,
                subOptions, null);

        optionsSpinner.setAdapter(adapter);

        optionsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (ignoringSelection){
                    ignoringSelection = false;
                    return;
                }
                searchEditText.setError(null);
                // Position 0 clears the field, and position i shows subOptions entry i - 1 as the
                // ListSorter call left it; for example, position 3 gives the third entry.
                searchEditText.setText(i == 0 ? context.getString(R.string.empty_string) : subOptions.get(i - 1));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                searchEditText.setText("");
            }
        });
    }

    private void setDatePickerMode(){
        // TYPE_NULL keeps the soft keyboard closed and non-focusable stops direct editing, so a
        // tap on the field opens the date dialog instead. setTextInputMode undoes each of these
        // settings.
        searchEditText.setInputType(InputType.TYPE_NULL);
        searchEditText.setFocusable(false);
        searchEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dateDatePickerDialog.getDatePicker().setTag("DATE_PICKER");
                dateDatePickerDialog.show();
            }
        });
    }

    private void setTextInputMode(){
        searchEditText.setOnClickListener(null);
        searchEditText.setFocusable(true);
        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        searchEditText.setFocusableInTouchMode(true);
        searchEditText.setCursorVisible(true);
    }

    /**
     * Raw ArrayAdapter holding only SearchColumn values, so getSelectedColumn can cast the
     * selected item straight back to SearchColumn.
     */
    class ColumnAdapter<ColumnNames> extends ArrayAdapter{
        public ColumnAdapter(Context context, int resource, int textViewResourceId, List<ColumnNames> objects) {
            super(context, resource, textViewResourceId, objects);
        }
    }

    public void expandView(final View view) {
        // set Visible
        final int targtetHeight  = (int) getResources().getDimension(R.dimen.search_panel_expand_height);

        // Opens to the fixed search_panel_expand_height rather than to a content height. The
        // height starts at 1 px and the layout is made visible before the animation grows it.
        view.measure(ViewGroup.LayoutParams.MATCH_PARENT, targtetHeight);
        view.getLayoutParams().height = 1;
        view.setVisibility(View.VISIBLE);

        Animation animation = new Animation() {

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {

                // Scales the height by progress and sets the exact target at the end, so int
                // truncation cannot leave it short; for example, 300 px at t = 0.5 gives 150.
                view.getLayoutParams().height = interpolatedTime == 1
                        ? targtetHeight
                        : (int) (targtetHeight * interpolatedTime);
                view.requestLayout();
                AvdSearchPanel.this.invalidate();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Expansion speed of 1dp/ms
        animation.setDuration((int) (targtetHeight / view.getContext().getResources().getDisplayMetrics().density));
        // With the duration set above, a height of 240 px at density 2.0 runs for 120 ms.
        view.startAnimation(animation);
    }

    public boolean isExpanded() {
        return panelExpanded;
    }

    public String getSearchText(){
        return searchEditText.getText().toString();
    }

    public SearchColumn getSelectedColumn(){
        return (SearchColumn) columnSpinner.getSelectedItem();
    }

    public long getSelectedDateLongValue(){
        return selectedDateMillis;
    }

    /**
     * When disabled, both the icon and the top bar lose their toggle listener; enabling installs a
     * new one.
     */
    public void setActivateIconEnabled(boolean enabled){
        OnClickListener listener = !enabled ? null :new OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleBottomPanel();
            }
        };
        activateIcon.setClickable(enabled);
        topPanel.setClickable(enabled);
        activateIcon.setOnClickListener(listener);
        topPanel.setOnClickListener(listener);
    }

    /**
     * The error stays until a column, option or date choice clears it.
     */
    public void setErrorText(String errorText){
        searchEditText.setError(errorText);
    }

    public void collapseView(final View view) {
        // Starts from the last measured height, which is 0 before the first layout pass. The
        // collapse made during initViews therefore gets zero duration and just hides the layout.
        final int initialHeight = view.getMeasuredHeight();

        Animation animation = new Animation() {

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // At the end the layout is hidden rather than held at height 0, and expandView
                // later resets its height itself. For example, 300 px at t = 0.25 gives 225.
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                } else {
                    view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // 1dp/ms
        animation.setDuration((int) (initialHeight / view.getContext().getResources().getDisplayMetrics().density));
        view.startAnimation(animation);
    }

    /**
     * Disables the calendar icon while collapsed and shows the expand-more image.
     */
    public void collapsePanel(){
        calendarIcon.setClickable(false);
        collapseView(rootView.findViewById(R.id.ll_bottom_layout));
        panelExpanded = false;
        activateIcon.setImageResource(R.drawable.ic_expand_more_black_24dp);
    }

    /**
     * Mirrors collapsePanel: it enables the calendar icon, animates the layout open and shows the
     * expand-less image.
     */
    public void expandPanel(){
        calendarIcon.setClickable(true);
        expandView(rootView.findViewById(R.id.ll_bottom_layout));
        panelExpanded = true;
        activateIcon.setImageResource(R.drawable.ic_expand_less_black_24dp);
    }
}
