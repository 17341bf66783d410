/*
 * Lets the user choose a date range and builds a printable fee-collection report for it. The range
 * can come from two read-only fields that open date pickers, or from four chips for this or last
 * month and year. The range lives in two static millisecond fields, so every instance of the
 * fragment shares it, and onSaveInstanceState and onCreate carry it across recreation. A request
 * goes from onClick to generateReport, which checks permissions on older Android versions.
 * runReportInBackground then starts a new thread, where buildReportHtml turns the payments into a
 * file path, and a main-thread handler passes that path to the viewer activity.
 */
package app.fee.print;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.chip.Chip;
import com.tortetra.kshitij.R;
import com.tortetra.kshitij.application.LmdApplication;
import com.tortetra.kshitij.db.LmdDatabase;
import com.tortetra.kshitij.print.PrintFileViewerActivity;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsLogger;
import app.casedb.dao.CaseDao;
import app.casedetails.DateFormats;
import app.casedetails.FeeDetailsPrintHelper;
import app.casedetails.PermissionHelper;
import app.casedetails.Permissions;
import app.court.model.Payment;

public final class FeeCollectionForPrintFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "FeeCollectionForPrintFr";
    public static final Companion Companion = new Companion();
    /**
     * Start of the report range in epoch milliseconds. Because it is static, it outlives this
     * instance and is shared with any other instance. It is zero until a date is picked, a chip
     * sets it or a saved state restores it.
     */
    private static long fromDateMillis;
    private DatePickerDialog fromDatePickerDialog;
    /**
     * End of the report range in epoch milliseconds, shared and restored the same way as the
     * start.
     */
    private static long toDateMillis;
    private DatePickerDialog toDatePickerDialog;
    private Button calculateButton;

    /**
     * Forwards to the static handler along with this fragment, so the handler can write into this
     * instance's from-date field.
     */
    private final DatePickerDialog.OnDateSetListener fromDateListener = (view, year, month, day) -> onFromDateSet(this, view, year, month, day);
    private EditText fromDateField;
    /**
     * Set on the worker thread by buildReportHtml and read on the main thread by showReport, which
     * runs only after the handler post that follows the assignment.
     */
    private String reportPath;
    private final DatePickerDialog.OnDateSetListener toDateListener = (view, year, month, day) -> onToDateSet(this, view, year, month, day);
    private EditText toDateField;
    private FeeViewModel viewModel;

    /**
     * Looks up the inputs and routes all of their clicks to onClick. The date fields lose their
     * key listener and focus, so they cannot be typed into; a tap opens a picker instead.
     */
    private final void bindViews(View view) {
        this.fromDateField = (EditText) view.findViewById(R.id.et_from_date);
        this.toDateField = (EditText) view.findViewById(R.id.et_to_date);
        this.calculateButton = (Button) view.findViewById(R.id.btn_calculate);
        toDateField.setKeyListener(null);
        toDateField.setFocusable(false);
        toDateField.setOnClickListener(this);
        fromDateField.setKeyListener(null);
        fromDateField.setFocusable(false);
        fromDateField.setOnClickListener(this);
        calculateButton.setOnClickListener(this);
        // A failure on any chip, such as a view missing from the layout, is printed and leaves the
        // chips after it unwired, while the fields and button above stay bound.
        try {
            ((Chip) view.findViewById(R.id.chip_this_month)).setOnClickListener(this);
            ((Chip) view.findViewById(R.id.chip_last_month)).setOnClickListener(this);
            ((Chip) view.findViewById(R.id.chip_this_year)).setOnClickListener(this);
            ((Chip) view.findViewById(R.id.chip_last_year)).setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the worker thread. It loads the payments that caseDao.findBetween returns for the
     * two bounds, has FeeDetailsPrintHelper render them as HTML and keeps the returned path in
     * reportPath. It then posts the runnable to the main handler so the viewer opens on the UI
     * thread.
     */
    private static final void buildReportHtml(final LmdDatabase lmdDatabase, final long fromDate, final long toDate, final FeeCollectionForPrintFragment fragment, final Handler mHandler, final Runnable runnable) {
        CaseDao caseDao = lmdDatabase.caseDao();
        List<Payment> fees = caseDao.findBetween(fromDate, toDate);
        // getActivity gives null if the fragment was detached while this thread was running.
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        // The context is passed wrapped in a WeakReference, so that reference by itself does not
        // keep the context from being collected.
        FeeDetailsPrintHelper feeDetailsPrintHelper = new FeeDetailsPrintHelper(fees, new WeakReference<>(activity.getBaseContext()), "print_format_html");
        feeDetailsPrintHelper.setFromDate(fromDateMillis);
        feeDetailsPrintHelper.setToDate(toDateMillis);
        fragment.reportPath = feeDetailsPrintHelper.getPrintContent(fees);
        // A zero delay still queues the runnable on the main looper instead of running it here on
        // the worker thread.
        mHandler.postDelayed(runnable, 0L);
    }

    /**
     * Called by the button and by every chip after the chip sets the range. If the permission test
     * fails, it only requests the permissions under request code 3004 and returns without building
     * a report.
     */
    private final void generateReport() {
        // From Android 10 on no permission check is needed before printing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || PermissionHelper.hasPermissions(requireActivity(), Permissions.TO_CHECK)) {
            AnalyticsLogger.logEvent(getContext(), AnalyticsEvent.PRINT_FEE__DETAILS_BTN_PRESSED);
            runReportInBackground(fromDateMillis, toDateMillis);
            return;
        }
        PermissionHelper.requestPermissions(requireActivity(), Permissions.TO_REQUEST, 3004);
    }

    /**
     * Starts the viewer with the HTML file path and a date_long extra that is always 0.
     */
    private final void openReportViewer(String path) {
        Intent intent = new Intent(requireActivity(), PrintFileViewerActivity.class);
        intent.putExtra("local_html_file_path", path);
        intent.putExtra("date_long", 0);
        startActivity(intent);
    }

    /**
     * The handler is bound to the main looper before the thread starts, so showReport always runs
     * on the UI thread. The database handle is fetched here, on the calling thread.
     */
    private final void runReportInBackground(final long fromDate, final long toDate) {
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable runnable = () -> showReport(this);
        final LmdDatabase lmdDatabase = LmdApplication.getDatabase();
        new Thread(() -> buildReportHtml(lmdDatabase, fromDate, toDate, this, handler, runnable)).start();
    }

    private static final void showReport(FeeCollectionForPrintFragment fragment) {
        fragment.openReportViewer(fragment.reportPath);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Scoped to this fragment, so the same FeeViewModel instance is returned for as long as
        // the fragment's ViewModel store lives.
        viewModel = new ViewModelProvider(this).get(FeeViewModel.class);
    }

    @Override
    public void onClick(View view) {
        // The button and the chips all end in generateReport. Each chip first overwrites both
        // static bounds, while the button uses whatever the pickers or an earlier chip left there.
        switch (view.getId()) {
            case R.id.btn_calculate:
                generateReport();
                return;
            case R.id.chip_last_month:
                Calendar lastMonth = Calendar.getInstance(Locale.getDefault());
                // Going to day 1 and then back one day lands on the last day of the previous
                // month. For example, 10 January becomes 31 December of the year before, and the
                // from date becomes 1 December.
                lastMonth.set(Calendar.DAY_OF_MONTH, 1);
                lastMonth.add(Calendar.DAY_OF_MONTH, -1);
                toDateMillis = DateFormats.toEpochMillis(lastMonth.get(Calendar.DAY_OF_MONTH), lastMonth.get(Calendar.MONTH), lastMonth.get(Calendar.YEAR));
                Log.v(TAG, "For LAST MONTH, Selected TO date is: " + DateFormats.formatDate(toDateMillis));
                // Returning to day 1 of that same month gives the from date. The calendar still
                // holds the current time of day, but only day, month and year reach toEpochMillis.
                lastMonth.set(Calendar.DAY_OF_MONTH, 1);
                fromDateMillis = DateFormats.toEpochMillis(lastMonth.get(Calendar.DAY_OF_MONTH), lastMonth.get(Calendar.MONTH), lastMonth.get(Calendar.YEAR));
                Log.v(TAG, "For LAST MONTH, Selected FROM date is: " + DateFormats.formatDate(fromDateMillis));
                generateReport();
                return;
            case R.id.chip_last_year:
                // Last year runs from 1 January to 31 December of the year before the current one.
                Calendar calendar = Calendar.getInstance(Locale.getDefault());
                calendar.add(Calendar.YEAR, -1);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.set(Calendar.MONTH, 0);
                fromDateMillis = DateFormats.toEpochMillis(calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR));
                Log.v(TAG, "For THIS YEAR, Selected FROM date is: " + DateFormats.formatDate(fromDateMillis));
                // January already has 31 days, so setting day 31 while the month is 0 cannot roll
                // over, and the month change that follows lands on 31 December.
                calendar.set(Calendar.DAY_OF_MONTH, 31);
                calendar.set(Calendar.MONTH, 11);
                toDateMillis = DateFormats.toEpochMillis(calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR));
                Log.v(TAG, "For THIS YEAR, Selected TO date is: " + DateFormats.formatDate(toDateMillis));
                generateReport();
                return;
            case R.id.chip_this_month:
                Calendar thisMonth = Calendar.getInstance(Locale.getDefault());
                // From is day 1 of the current month. The to date comes from stepping to the first
                // day of the next month and back one day, so 15 February gives 1 February to 28 or
                // 29 February depending on leap year.
                thisMonth.set(Calendar.DAY_OF_MONTH, 1);
                fromDateMillis = DateFormats.toEpochMillis(thisMonth.get(Calendar.DAY_OF_MONTH), thisMonth.get(Calendar.MONTH), thisMonth.get(Calendar.YEAR));
                Log.v(TAG, "For THIS MONTH, Selected FROM date is: " + DateFormats.formatDate(fromDateMillis));
                // The day is already 1 here, so adding a month never clamps or spills into a later
                // month.
                thisMonth.add(Calendar.MONTH, 1);
                thisMonth.set(Calendar.DAY_OF_MONTH, 1);
                thisMonth.add(Calendar.DAY_OF_MONTH, -1);
                toDateMillis = DateFormats.toEpochMillis(thisMonth.get(Calendar.DAY_OF_MONTH), thisMonth.get(Calendar.MONTH), thisMonth.get(Calendar.YEAR));
                Log.v(TAG, "For THIS MONTH, Selected TO date is: " + DateFormats.formatDate(toDateMillis));
                generateReport();
                return;
            case R.id.chip_this_year:
                // Same 1 January to 31 December span as last year, but without stepping the year
                // back.
                Calendar thisYear = Calendar.getInstance(Locale.getDefault());
                thisYear.set(Calendar.DAY_OF_MONTH, 1);
                thisYear.set(Calendar.MONTH, 0);
                fromDateMillis = DateFormats.toEpochMillis(thisYear.get(Calendar.DAY_OF_MONTH), thisYear.get(Calendar.MONTH), thisYear.get(Calendar.YEAR));
                Log.v(TAG, "For THIS YEAR, Selected FROM date is: " + DateFormats.formatDate(fromDateMillis));
                thisYear.set(Calendar.DAY_OF_MONTH, 31);
                thisYear.set(Calendar.MONTH, 11);
                toDateMillis = DateFormats.toEpochMillis(thisYear.get(Calendar.DAY_OF_MONTH), thisYear.get(Calendar.MONTH), thisYear.get(Calendar.YEAR));
                Log.v(TAG, "For THIS YEAR, Selected TO date is: " + DateFormats.formatDate(toDateMillis));
                generateReport();
                return;
            case R.id.et_from_date:
                // The picker opens on today's date with a zero-based month, as Calendar.MONTH is,
                // and a pick calls onFromDateSet through fromDateListener.
                fromDatePickerDialog = new DatePickerDialog(requireContext(), R.style.datepicker, fromDateListener, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
                fromDatePickerDialog.show();
                return;
            case R.id.et_to_date:
                // Same as the from picker, but a pick calls onToDateSet.
                toDatePickerDialog = new DatePickerDialog(requireContext(), R.style.datepicker, toDateListener, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
                toDatePickerDialog.show();
                return;
            default:
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores only on recreation. On a first start, the static bounds keep whatever value
        // they already hold, which may come from an earlier instance.
        if (savedInstanceState != null) {
            fromDateMillis = savedInstanceState.getLong("SELECTED_FROM_DATE_LONG");
            toDateMillis = savedInstanceState.getLong("SELECTED_TO_DATE_LONG");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onCreate, or the range comes back as 0.
        outState.putLong("SELECTED_FROM_DATE_LONG", fromDateMillis);
        outState.putLong("SELECTED_TO_DATE_LONG", toDateMillis);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.fee_collection_for_print_fragment, container, false);
        bindViews(view);
        return view;
    }

    /**
     * Builds the start bound as the picked date at 00:00:01 local time, so picking 3 March gives 3
     * March 00:00:01. The month from the picker is zero-based and goes straight to toEpochMillis.
     * The field shows only the date part.
     */
    private static final void onFromDateSet(FeeCollectionForPrintFragment fragment, DatePicker view, int year, int month, int day) {
        Calendar cal = Calendar.getInstance(Locale.getDefault());
        cal.setTimeInMillis(DateFormats.toEpochMillis(day, month, year));
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 1);
        Log.v(TAG, "Selected fromDate is: " + cal);
        fromDateMillis = cal.getTimeInMillis();
        Log.v(TAG, "Selected fromDate is: " + DateFormats.formatDateWithPattern(fromDateMillis, "dd MMM yyyy HH:mm:ss a"));
        fragment.fromDateField.setText(DateFormats.formatDateFromParts(day, month, year));
    }

    /**
     * Builds the end bound at 23:59:59 of the picked day, so almost all of that day falls inside
     * the range. Picking 3 March gives 3 March 23:59:59.
     */
    private static final void onToDateSet(FeeCollectionForPrintFragment fragment, DatePicker view, int year, int month, int day) {
        Calendar cal = Calendar.getInstance(Locale.getDefault());
        cal.setTimeInMillis(DateFormats.toEpochMillis(day, month, year));
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        Log.v(TAG, "Selected toDate is: " + cal);
        toDateMillis = cal.getTimeInMillis();
        Log.v(TAG, "Selected toDate is: " + DateFormats.formatDateWithPattern(toDateMillis, "dd MMM yyyy HH:mm:ss a"));
        fragment.toDateField.setText(DateFormats.formatDateFromParts(day, month, year));
    }

    /**
     * Has no members, and its only instance is held in the static Companion field.
     */
    public static final class Companion {
        private Companion() {
        }

    }
}
