/*
 * Lets the user pick a date, loads that date's hearings in the background, writes them to an HTML
 * print file and opens it in PrintFileViewerActivity. Tapping the read-only date field opens a
 * DatePickerDialog whose listener stores the day, month, year and epoch millis. Tapping the
 * generate button or print icon checks storage permission below Android 10, then runs
 * printSelectedDate, fetchCasesForDate, the ManageCasesTask callback, generatePrintFile and
 * openPrintFileViewer in that order. selectedDateMillis is the shared state: 0 means no date, it
 * survives recreation, and the search callback compares against it to drop stale results. A
 * permission result with code 3004 resumes printing when granted, and the rationale dialog also
 * requests with 3004.
 */
package com.tortetra.kshitij.print;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.DialogFragment;

import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsLogger;
import app.about.AdsBaseActivity;
import app.casedata.ManageCasesTask;
import app.dialog.PermissionRationaleDialog;
import app.court.model.CaseHearing;
import app.court.model.CaseNote;
import app.casedetails.CasePrinter;
import app.casedetails.DateFormats;
import app.casedetails.FontHelper;
import app.casedetails.PermissionHelper;
import app.casedetails.Permissions;

import com.tortetra.kshitij.R;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.List;

public class PrintCasesForDateActivity extends AdsBaseActivity implements View.OnClickListener {

    private EditText dateField;
    private ImageView printButtonIcon;
    private Button generateButton;
    private DatePickerDialog datePickerDialog;
    /**
     * Epoch millis of the chosen date, where 0 means nothing is chosen. It is saved in
     * onSaveInstanceState and restored in onCreate.
     */
    private long selectedDateMillis;
    /**
     * Text shown in the date field. clearDate resets it to an empty string.
     */
    private String formattedDate;
    private String generatedFilePath;
    private int selectedYear;
    private int selectedMonth;
    private Toolbar toolbar;
    private ImageView backButton;
    private TextView titleView;
    private ImageView moreButton;
    private int selectedDay;
    /**
     * Hearings from the most recent search that was still current when its result arrived.
     */
    private List<CaseHearing> cases;
    /**
     * Fills both the millis and the display text from one dialog pick, so the two always describe
     * the same date.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int month,
                              int day) {

            selectedYear = year;

            // month in android starts with index 0.
            selectedMonth = month;

            selectedDay = day;

            // The zero-based month from the picker is handed to DateFormats unchanged.
            selectedDateMillis = DateFormats.toEpochMillis(selectedDay,selectedMonth,selectedYear);
            formattedDate = DateFormats.formatDateFromParts(selectedDay, selectedMonth, selectedYear);

            // set the date in the editText field.
            dateField.setText(formattedDate);
        }
    };

    /**
     * The single entry point to printing, used by onClick and again after a 3004 permission grant.
     */
    private void printSelectedDate() {
        // A date has to be chosen before printing
        if (selectedDateMillis != 0){
            fetchCasesForDate(selectedDateMillis);
        } else {
            Toast.makeText(this, getString(R.string.please_choose_a_date), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The search runs asynchronously, and its result comes back through onSearchResult rather than
     * as a return value.
     */
    private void fetchCasesForDate(final long dateMillis) {
        ManageCasesTask.createForCaseSummary(3, dateMillis, new ManageCasesTask.CasesSearchListener() {
            @Override
            public void onSearchResult(int count, int notesCount, List<CaseHearing> foundCases, List<CaseNote> notes) {
                // A null list is ignored, but an empty list still produces a file. For example, if
                // the user searches date A and then picks date B before the result arrives, A's
                // result no longer equals selectedDateMillis and is discarded.
                if (foundCases!= null && dateMillis == selectedDateMillis) {
                    cases = foundCases;
                    Log.d("PrintCasesForDateActivi", "Fetched cases to print for date" + DateFormats.formatDate(dateMillis) + " NO. of cases found=" + cases.size());
                    // The file is built only while the searched dateMillis is still the
                    // selected date.
                    generatePrintFile(cases);
                }
            }
        }).execute((Void) null, (Void) null);
    }

    /**
     * Binds the date field, print icon and generate button, and routes all three clicks to
     * onClick.
     */
    private void initDateViews() {
        // EditText for entering the date.
        dateField = (EditText)findViewById(R.id.et_print_case_date);
        printButtonIcon = (ImageView)findViewById(R.id.iv_print);
        generateButton = (Button)findViewById(R.id.btn_generate_print_file);
        FontHelper.setButtonFont(this, generateButton, "ObjektivMk1_Trial_Rg.ttf");

        FontHelper.setEditTextFont(this, dateField, "ObjektivMk1_Trial_Rg.ttf");

        // With no key listener and no focus, the field cannot be typed into, so a date can only
        // come from the picker. Clicks still reach onClick.
        dateField.setKeyListener(null);
        dateField.setFocusable(false);

        printButtonIcon.setOnClickListener(this);
        generateButton.setOnClickListener(this);
        dateField.setOnClickListener(this);
    }

    /**
     * Returns to the 0 state that printSelectedDate treats as "no date chosen".
     */
    private void clearDate() {
        formattedDate = "";
        selectedDateMillis = 0;

        dateField.setText("");
    }

    /**
     * The extra keys must match the ones PrintFileViewerActivity reads in onCreate. "From
     * Activity" is only used there for analytics.
     */
    private void openPrintFileViewer(String generatedFilePath) {
        Intent intent = new Intent(PrintCasesForDateActivity.this, PrintFileViewerActivity.class);
        intent.putExtra("local_html_file_path", generatedFilePath);
        intent.putExtra("date_long", selectedDateMillis);
        intent.putExtra("From Activity", PrintCasesForDateActivity.class.getName());
        startActivity(intent);
    }

    /**
     * Uses selectedDateMillis, which the caller has just confirmed equals the searched date. The
     * context is passed wrapped in a WeakReference.
     */
    private void generatePrintFile(List<CaseHearing> casesToPrint){
        CasePrinter casePrinter = new CasePrinter(selectedDateMillis, casesToPrint, new WeakReference<>(getBaseContext()),"print_format_html");
        generatedFilePath = casePrinter.generate(selectedDateMillis, casesToPrint);

        openPrintFileViewer(generatedFilePath);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_print_cases_for_date;
    }

    @Override
    protected String getAdUnitId() {
        return getResources().getString(R.string.print_cases_activity_banner_ad_unit_id);
    }

    /**
     * Takes a View so it can act as a click handler, and does the same as the iv_clear case in
     * onClick.
     */
    public void onClearClick(View view) {
        clearDate();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // The picker always opens on today's date, not on the previously selected one.
            case R.id.et_print_case_date:
                // Create a new instance of DatePickerDialog.
                datePickerDialog = new DatePickerDialog(
                        PrintCasesForDateActivity.this,
                        R.style.datepicker,
                        dateSetListener,
                        Calendar.getInstance().get(Calendar.YEAR),
                        Calendar.getInstance().get(Calendar.MONTH),
                        Calendar.getInstance().get(Calendar.DAY_OF_MONTH));

                // show the dialog.
                datePickerDialog.show();
                break;
            case R.id.iv_clear:
                clearDate();
                break;
            case R.id.btn_generate_print_file:
            case R.id.iv_print:
                // On Android 10 and later the check is skipped entirely. Below that, a missing
                // permission triggers a request with code 3004 instead of printing, and
                // onRequestPermissionsResult resumes printing on grant.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && !PermissionHelper.hasPermission(this, Permissions.READ_STORAGE)){
                    PermissionHelper.requestPermission(this, Permissions.WRITE_STORAGE, 3004);
                }else{
                    AnalyticsLogger.logEvent(this, AnalyticsEvent.PRINT_CASE_BTN_PRESSED);
                    printSelectedDate();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the millis comes back from saved state, so selectedYear, selectedMonth, selectedDay
        // and formattedDate start empty again.
        if (savedInstanceState != null) {
            selectedDateMillis = savedInstanceState.getLong("selected_date_long");
        }
        initDateViews();
        setupToolbar();

        AnalyticsLogger.logEvent(this, AnalyticsEvent.PRINT_CASE_SCREEN_OPENED);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array counts as not granted.
        boolean permissionGranted = grantResults.length > 0;
        // A single denied entry makes the whole result count as not granted.
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                permissionGranted = false;
                break;
            }
        }

        // Any request code other than 3004 is treated as a refusal whatever the grant results are,
        // which shows the toast and the rationale dialog.
        if (requestCode != 3004) {
            Toast.makeText(PrintCasesForDateActivity.this, getString(R.string.app_needs_storage_permissions_message), Toast.LENGTH_SHORT).show();
            Log.d("PrintCasesForDateActivi", "Storage read write permission not granted. Showing rationale dialog");
            showStoragePermissionRationale();
        } else {
            if (permissionGranted) {
                // If the permission is granted, re-run the method for which permission was needed
                printSelectedDate();
                Log.d("PrintCasesForDateActivi", "Storage read write permission granted.");
            } else {
                Toast.makeText(this, getString(R.string.app_needs_storage_permissions_message), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        backButton = (ImageView)toolbar.findViewById(R.id.iv_back);
        titleView = (TextView)toolbar.findViewById(R.id.tv_title);
        moreButton = (ImageView)toolbar.findViewById(R.id.iv_more);
        backButton = (ImageView)toolbar.findViewById(R.id.iv_back);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getResources().getString(R.string.print_case_details));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrintCasesForDateActivity.this.onBackPressed();
            }
        });
    }

    /**
     * The dialog is added to the back stack. Choosing result code 2 requests
     * WRITE_EXTERNAL_STORAGE with code 3004, so a grant re-enters printing through
     * onRequestPermissionsResult. Any other choice just dismisses it.
     */
    private void showStoragePermissionRationale() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.addToBackStack(null);
        String permissionRationaleDialogTitle = getString(R.string.storage_permission_rationale_title);
        String permissionRationaleDialogMsg = getString(R.string.storage_permission_rationale);
        String permissionRationaleDialogPositiveBtnLabel = getString(R.string.permission_storage_option_1);
        String permissionRationaleDialogNegativeBtnLabel = getString(R.string.permission_storage_option_2);
        PermissionRationaleDialog permissionRationaleDialog = PermissionRationaleDialog.newInstance(permissionRationaleDialogTitle, permissionRationaleDialogMsg, permissionRationaleDialogPositiveBtnLabel, permissionRationaleDialogNegativeBtnLabel);
        permissionRationaleDialog.setListener(new PermissionRationaleDialog.DismissingListener() {
            @Override
            public void onOptionSelected(DialogFragment dialogFragment, int resultCode) {
                super.onOptionSelected(dialogFragment, resultCode);
                switch (resultCode) {
                    case 2:
                        // Request the permissions.
                        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        ActivityCompat.requestPermissions(PrintCasesForDateActivity.this, perms, 3004);
                        break;
                    default:
                        break;
                }
            }
        });
        permissionRationaleDialog.show(ft, "CustomDialog_STORAGE_PERMISSION");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This key must match the one read in onCreate, or the restored date would be 0.
        outState.putLong("selected_date_long", selectedDateMillis);
    }
}
