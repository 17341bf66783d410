/*
 * Tests the report screens end to end under Robolectric. Each test seeds rows through onWorker,
 * builds a screen, and acts as a user would. waitFor then sleeps and pumps the main looper until
 * the app's background work has landed. Printed reports are HTML files: startedReport waits for
 * the viewer to be started and reads the file named in its intent. List screens are checked
 * through their view models' LiveData, and pickDuration taps a chip in the duration dialog. Dates
 * come from day and lastDayOfThisMonth, so the seeded rows fall inside or outside "This Month"
 * whatever day the test runs.
 */
package com.tortetra.kshitij;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.google.android.gms.ads.AdView;
import com.google.android.material.chip.ChipGroup;
import com.tortetra.kshitij.db.LmdDatabase;
import com.tortetra.kshitij.print.PrintCasesForDateActivity;
import com.tortetra.kshitij.print.PrintFeeCollectionForDurationActivity;
import com.tortetra.kshitij.print.PrintFileViewerActivity;
import com.tortetra.kshitij.ui.CaseBreakdownActivity;
import com.tortetra.kshitij.ui.MissingAdvanceDateActivity;
import com.tortetra.kshitij.ui.ShowCasesByGroupTypeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDatePickerDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import app.casedetails.DateFormats;
import app.court.model.CaseHearing;
import app.court.model.CaseSummary;
import app.court.model.Payment;
import app.dravidor.CasesByTypeViewModel;
import app.dravidor.CaseBreakdownViewModel;
import app.dravidor.MissingAdvancedDateViewModel;
import app.enums.AccountStatus;
import app.enums.DateRange;
import galreno.CaseBreakdownFragment;
import prefs.PreferenceStore;

/**
 * The reports through their own screens: cause list, fee statement, viewer, cases by group, case
 * breakdown and the cases whose next date was not advanced.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    private LmdDatabase db;

    @Before
    public void open() throws Exception {
        db = LmdDatabase.getInstance(RuntimeEnvironment.getApplication());
        // Clearing before every test keeps one test's rows out of the next.
        onWorker(LmdDatabase::clearAllTables);
    }

    private void onWorker(Consumer<LmdDatabase> body) throws Exception {
        // get() waits for the body. A failed assertion inside it surfaces as the
        // ExecutionException thrown by get().
        Executors.newSingleThreadExecutor().submit(() -> body.accept(db)).get();
    }

    /** Lets the app's worker threads run and its main-looper posts (some delayed) fire. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds. Each round sleeps 10 ms for worker threads and advances the main
        // looper by 100 ms, so delayed posts can fire. That is about 2 s of real time and 20 s of
        // looper time before the final assert fails the test.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(condition.getAsBoolean());
    }

    private static long day(int offsetDays) {
        // Shifts today by the offset, so day(-400) is well over a year back and day(0) is today.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offsetDays);
        // Calendar months start at 0, and they are passed on as they are, just as
        // DatePickerDialog's month is.
        return DateFormats.toEpochMillis(c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH), c.get(Calendar.YEAR));
    }

    /**
     * The last day of the current month is always inside "This Month", even late in the month.
     */
    private static long lastDayOfThisMonth() {
        Calendar c = Calendar.getInstance();
        return DateFormats.toEpochMillis(c.getActualMaximum(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH), c.get(Calendar.YEAR));
    }

    /**
     * The party name is what the HTML and list checks search for.
     */
    private static CaseHearing hearing(long caseId, long regDate, long nextDate, String party) {
        CaseHearing h = new CaseHearing();
        h.setCaseId(caseId);
        h.setRegDate(regDate);
        h.setNextDate(nextDate);
        h.setCaseNo("C" + caseId);
        h.setPartyName(party);
        return h;
    }

    /**
     * The status name doubles as the status text.
     */
    private static CaseSummary status(long caseId, AccountStatus status, long modifiedAt) {
        return new CaseSummary(caseId, "", status.getCode(), status.name(), "", modifiedAt);
    }

    /**
     * The detail "fee N" lets the report text be searched for each installment by its amount.
     */
    private static Payment payment(long caseId, int amount, long paidOn) {
        Payment p = new Payment();
        p.setCaseId(caseId);
        p.setAmount(amount);
        p.setPaidOnDate(paidOn);
        p.setCreatedAt(paidOn);
        p.setDetail("fee " + amount);
        return p;
    }

    private static String startedReport(Activity activity) throws Exception {
        // Reports are built off the main thread, so the test waits until some activity has been
        // started.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrintFileViewerActivity.class.getName(), intent.getComponent().getClassName());
        // The report is read as UTF-8 from the path the screen passed to the viewer.
        return new String(Files.readAllBytes(new File(intent.getStringExtra("local_html_file_path")).toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Keeps list order, since the results are compared with List.of.
     */
    private static List<Long> caseIds(List<CaseHearing> hearings) {
        List<Long> ids = new ArrayList<>();
        for (CaseHearing h : hearings) ids.add(h.getCaseId());
        return ids;
    }

    /** Waits for the threads started since that snapshot of the running ones, such as the app's workers. */
    private static void joinThreadsStartedSince(Set<Thread> running) throws InterruptedException {
        // The set passed in was taken before the action. Any thread not in it was started since
        // then, and each one gets up to 10 s to end.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!running.contains(thread)) thread.join(10_000);
        }
    }

    /** Taps the duration chip with the given label in the duration dialog shown under that tag. */
    private static void pickDuration(FragmentManager fm, String label) throws InterruptedException {
        // The dialog appears asynchronously, so the test waits for its fragment before looking up
        // the chips.
        waitFor(() -> fm.findFragmentByTag("DURATION_SELECTOR_DIALOG") != null);
        ChipGroup chips = ((DialogFragment) fm.findFragmentByTag("DURATION_SELECTOR_DIALOG")).getDialog().findViewById(R.id.chip_group);
        // Clicks every chip whose text equals the label.
        for (int i = 0; i < chips.getChildCount(); i++) {
            if (label.equals(((TextView) chips.getChildAt(i)).getText().toString())) chips.getChildAt(i).performClick();
        }
    }

    @Test
    public void causeListOfADateHoldsThatDatesHearingsOnly() throws Exception {
        // Month 2 is March. The third hearing is one day later and must stay out of the list.
        long date = DateFormats.toEpochMillis(15, 2, 2024);
        onWorker(d -> d.caseRecordDao().insertRecords(List.of(hearing(1, date, 0, "Asha v. State"),
                hearing(2, date, 0, "Bala v. Union"), hearing(3, DateFormats.toEpochMillis(16, 2, 2024), 0, "Chandra v. Board"))));
        PrintCasesForDateActivity activity = Robolectric.buildActivity(PrintCasesForDateActivity.class).setup().get();

        activity.findViewById(R.id.et_print_case_date).performClick();
        // Clicking the date field opens a DatePickerDialog. Setting a date and pressing the
        // positive button is what a user's choice does.
        DatePickerDialog picker = (DatePickerDialog) ShadowDatePickerDialog.getLatestDialog();
        picker.updateDate(2024, 2, 15);
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
        activity.findViewById(R.id.btn_generate_print_file).performClick();

        String html = startedReport(activity);
        assertTrue(html.contains("Asha v. State") && html.contains("Bala v. Union"));
        assertFalse(html.contains("Chandra v. Board"));
    }

    @Test
    public void causeListNeedsADate() throws Exception {
        PrintCasesForDateActivity activity = Robolectric.buildActivity(PrintCasesForDateActivity.class).setup().get();
        activity.findViewById(R.id.btn_generate_print_file).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Without a chosen date, generating must start nothing.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void feeCollectionOfAPeriodSumsItsInstallmentsOnlyUnderItsBanner() throws Exception {
        // Turns ads on, and backdates the first use by 15 days, so the screen shows a banner.
        PreferenceStore.putBoolean(RuntimeEnvironment.getApplication(), "are_ads_enabled_from_backend", true);
        PreferenceStore.putLong(RuntimeEnvironment.getApplication(), "FIRST_USE_OF_APP_TIMESTAMP_IN_MILLIS", day(-15));
        // Noon on the 1st is inside the current month whatever today's date is, and stays clear of
        // the day boundaries.
        Calendar firstOfMonth = Calendar.getInstance();
        firstOfMonth.set(Calendar.DAY_OF_MONTH, 1);
        firstOfMonth.set(Calendar.HOUR_OF_DAY, 12);
        long inside = firstOfMonth.getTimeInMillis();
        // 500 + 700 = 1200 fall inside the month. The 900 payment from 400 days ago must be left
        // out.
        onWorker(d -> d.caseDao().insertAll(List.of(payment(1, 500, inside), payment(2, 700, inside), payment(1, 900, day(-400)))));
        PrintFeeCollectionForDurationActivity activity = Robolectric.buildActivity(PrintFeeCollectionForDurationActivity.class).setup().get();
        FrameLayout adFrame = activity.findViewById(R.id.fl_ad_placeholder);
        // The banner frame must be visible and hold the AdView.
        assertTrue(adFrame.getVisibility() == View.VISIBLE && adFrame.getChildAt(0) instanceof AdView);

        activity.findViewById(R.id.chip_this_month).performClick();

        String html = startedReport(activity);
        // The total is formatted with the same string resource the report uses, filled with 1200.
        assertTrue(html.contains(activity.getString(R.string.total_amount, 1200)));
        assertTrue(html.contains("fee 500") && !html.contains("fee 900"));
    }

    /** The print framework has no service here: this records what the viewer hands to it. */
    @Implements(PrintManager.class)
    public static class RecordingPrintManager {
        /**
         * Holds the name of the last job the viewer printed. It is written only by print below.
         */
        static String jobName = "";

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter adapter, PrintAttributes attributes) {
            // Records the name and returns no job. Only the job name is checked.
            jobName = name;
            return null;
        }
    }

    @Test
    @Config(shadows = RecordingPrintManager.class)
    public void viewerLoadsTheFileAndPrintsIt() throws Exception {
        File file = File.createTempFile("report", ".html");
        Files.write(file.toPath(), "<html>report</html>".getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrintFileViewerActivity.class)
                .putExtra("local_html_file_path", file.getAbsolutePath());
        PrintFileViewerActivity activity = Robolectric.buildActivity(PrintFileViewerActivity.class, intent).setup().get();

        WebView webView = activity.findViewById(R.id.web_view);
        assertEquals("file://" + file.getAbsolutePath(), shadowOf(webView).getLastLoadedUrl());
        activity.findViewById(R.id.fab_print_to_pdf).performClick();
        assertTrue(RecordingPrintManager.jobName.startsWith("Acme Print File"));
    }

    @Test
    public void viewerClosesWithoutAFile() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrintFileViewerActivity.class)
                .putExtra("local_html_file_path", "/no/such/report.html");
        PrintFileViewerActivity activity = Robolectric.buildActivity(PrintFileViewerActivity.class, intent).setup().get();
        // A path to a missing file makes the viewer close itself.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void casesByGroupListsTheDisposedCasesOfThePeriodOnly() throws Exception {
        long thisMonth = lastDayOfThisMonth();
        onWorker(d -> {
            // Case 1 is the only one that is disposed and modified this month. Case 4 is disposed
            // but 400 days back, and cases 2 and 3 are active and left.
            d.caseRecordDao().insertRecords(List.of(hearing(1, thisMonth, 0, "Disposed now"), hearing(2, thisMonth, 0, "Active"),
                    hearing(3, thisMonth, 0, "Left"), hearing(4, day(-400), 0, "Disposed long ago")));
            d.caseCommonDataDao().insertCases(List.of(status(1, AccountStatus.DISPOSED_OF, thisMonth), status(2, AccountStatus.ACTIVE, thisMonth),
                    status(3, AccountStatus.LEFT, thisMonth), status(4, AccountStatus.DISPOSED_OF, day(-400))));
        });
        ShowCasesByGroupTypeActivity activity = Robolectric.buildActivity(ShowCasesByGroupTypeActivity.class).setup().get();
        RecyclerView categories = activity.findViewById(R.id.rv_list);
        // Lets the category list bind its rows before one is tapped.
        shadowOf(Looper.getMainLooper()).idle();

        // Position 1 is the category whose message is checked below as the disposed list.
        categories.findViewHolderForAdapterPosition(1).itemView.performClick();
        pickDuration(activity.getSupportFragmentManager(), "This Month");

        CasesByTypeViewModel viewModel = new ViewModelProvider(activity).get(CasesByTypeViewModel.class);
        waitFor(() -> viewModel.getCases().getValue() != null);
        assertEquals(List.of(1L), caseIds(viewModel.getCases().getValue()));
        assertEquals("Disposed Of Cases", viewModel.message.getValue());
    }

    @Test
    public void breakdownCountsThePeriodsCasesAndASliceListsThem() throws Exception {
        long today = day(0);
        onWorker(d -> {
            // Case 10 is newly registered today. Case 11's first hearing is 400 days old, so it
            // counts only as disposed. Case 12 left.
            d.caseRecordDao().insertRecords(List.of(hearing(10, today, 0, "New"), hearing(11, day(-400), today, "Old"),
                    hearing(11, today, 0, "Old"), hearing(12, day(-400), 0, "Leaving")));
            d.caseCommonDataDao().insertCases(List.of(status(11, AccountStatus.DISPOSED_OF, today + 1000), status(12, AccountStatus.LEFT, today + 1000)));
        });
        CaseBreakdownActivity activity = Robolectric.buildActivity(CaseBreakdownActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment breakdown = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        activity.findViewById(R.id.btn_action).performClick();
        pickDuration(breakdown.getChildFragmentManager(), "This Month");
        View newCard = activity.findViewById(R.id.new_reg_case_count_layout);
        // The count text puts two spaces after the number. Waiting for the "New Registered" card
        // also means the counts have arrived.
        waitFor(() -> ((TextView) newCard.findViewById(R.id.tv_case_count_with_type)).getText().toString().equals("1  New Registered"));
        assertEquals("1  Disposed", ((TextView) activity.findViewById(R.id.disposed_case_count_layout).findViewById(R.id.tv_case_count_with_type)).getText().toString());
        assertEquals("1  Left", ((TextView) activity.findViewById(R.id.left_case_count_layout).findViewById(R.id.tv_case_count_with_type)).getText().toString());

        // Three equal slices from 3 o'clock clockwise: Disposed, New Registered, Left. Tap the middle of the first.
        PieChart chart = activity.findViewById(R.id.chart1);
        // A 600 × 600 layout puts the pie's centre at (300, 300).
        chart.layout(0, 0, 600, 600);
        // At 60° and radius 200: x = 300 + 0.5 × 200 = 400, y = 300 + 0.866 × 200 ≈ 473. With y
        // growing downward, that is 60° clockwise from 3 o'clock, the middle of the 0–120° slice.
        float x = 300 + (float) Math.cos(Math.toRadians(60)) * 200, y = 300 + (float) Math.sin(Math.toRadians(60)) * 200;
        // A down and an up event at the same point make a tap.
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        CaseBreakdownViewModel viewModel = new ViewModelProvider((FragmentActivity) activity).get(CaseBreakdownViewModel.class);
        waitFor(() -> viewModel.getCases().getValue() != null);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("CASES_FRAGMENT"));
        // The tapped Disposed slice opens the case list, which holds case 11 only.
        assertEquals(List.of(11L), caseIds(viewModel.getCases().getValue()));
    }

    @Test
    public void breakdownPickedTwiceQuicklyCountsOnceAndLeavingBeforeTheCountsIsHarmless() throws Exception {
        onWorker(d -> d.caseRecordDao().insertRecords(List.of(hearing(10, day(0), 0, "New"))));
        ActivityController<CaseBreakdownActivity> controller = Robolectric.buildActivity(CaseBreakdownActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        CaseBreakdownFragment breakdown = (CaseBreakdownFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        // Snapshot of the running threads, so the count work started by the picks can be joined.
        Set<Thread> running = Thread.getAllStackTraces().keySet();
        breakdown.onDurationSelected(DateRange.THIS_MONTH);
        // Picking the same duration twice in a row must still show a count of 1, not a doubled
        // count.
        breakdown.onDurationSelected(DateRange.THIS_MONTH);
        joinThreadsStartedSince(running);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1  New Registered", ((TextView) controller.get().findViewById(R.id.new_reg_case_count_layout)
                .findViewById(R.id.tv_case_count_with_type)).getText().toString());

        // The screen closes while the next pick's counts are still being read.
        running = Thread.getAllStackTraces().keySet();
        breakdown.onDurationSelected(DateRange.THIS_MONTH);
        // Destroys the screen before the third pick's work ends. The test passes if joining and
        // idling afterwards throws nothing.
        controller.pause().stop().destroy();
        joinThreadsStartedSince(running);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rotatingRightAfterADurationTapKeepsTheBreakdownOpen() throws Exception {
        ActivityController<CaseBreakdownActivity> controller = Robolectric.buildActivity(CaseBreakdownActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment breakdown = controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        controller.get().findViewById(R.id.btn_action).performClick();
        pickDuration(breakdown.getChildFragmentManager(), "This Month");
        // Recreation happens right after the pick, while its work and any delayed posts may still
        // be pending.
        controller.recreate();
        // 300 ms lets the delayed main-looper posts fire after recreation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container).isResumed());
    }

    @Test
    public void missingDateListHoldsPastOpenHearingsOfActiveCasesOnly() throws Exception {
        onWorker(d -> {
            // Case 20 is past and open, with no status row. Case 21 has a future next date, case
            // 22 is disposed, and case 23 lies ahead.
            d.caseRecordDao().insertRecords(List.of(hearing(20, day(-5), 0, "Not advanced"), hearing(21, day(-5), day(3), "Advanced"),
                    hearing(22, day(-5), 0, "Disposed"), hearing(23, day(5), 0, "Upcoming")));
            d.caseCommonDataDao().insertCase(status(22, AccountStatus.DISPOSED_OF, day(-5)));
        });
        MissingAdvanceDateActivity activity = Robolectric.buildActivity(MissingAdvanceDateActivity.class).setup().get();
        Fragment list = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        // The view model is scoped to the fragment, not the activity, so the fragment is passed to
        // the provider.
        MissingAdvancedDateViewModel viewModel = new ViewModelProvider(list).get(MissingAdvancedDateViewModel.class);
        waitFor(() -> viewModel.getCases().getValue() != null);
        // Only case 20 remains. A case without a status row still counts as active.
        assertEquals(List.of(20L), caseIds(viewModel.getCases().getValue()));
    }
}
