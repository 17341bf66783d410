/*
 * Covers the first run and the home screen under Robolectric. The launcher opens SplashActivity,
 * which shows the terms or moves on according to stored flags, and signup registers against a
 * local RegistrationServer. MainActivity shows a table of the hearings on a selected date.
 * Hearings are written straight into the database on a worker thread, the table is read back by
 * walking every TextView inside it, and asynchronous work is awaited with waitFor.
 */
package com.tortetra.kshitij;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.tortetra.kshitij.db.LmdDatabase;
import com.tortetra.kshitij.onboarding.SignupActivity;
import com.tortetra.kshitij.subs_v4.SubscriptionV4Activity;
import com.tortetra.kshitij.ui.MissingAdvanceDateActivity;
import com.tortetra.kshitij.ui.SplashActivity;
import com.tortetra.kshitij.web.WebViewGenericActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import app.about.BaseTableActivity;
import app.casedetails.DateFormats;
import app.court.model.CaseHearing;
import app.court.model.CaseNote;
import app.court.model.CaseSummary;
import app.enums.AccountStatus;
import app.events.CaseChangedEvent;
import app.subscription.SubscriptionManager;
import prefs.PreferenceStore;
import registration.RegistrationServer;

/** The start: splash, terms, signup against the registration server, the home table. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    /** Idles the main looper until the condition holds, for the app's worker threads and HTTP. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Runs at most 200 rounds of a 50 ms real sleep followed by a main-looper idle, about 10
        // seconds in all. The condition is a Callable so it may throw, and a last check fails the
        // test with timed out.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.call());
    }

    private static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launcherShowsTermsAndAcceptOpensSignup() {
        // Resolving the app's launcher intent also checks that SplashActivity is the launcher
        // activity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // With no stored acceptance the terms panel is visible. Accepting records
        // IS_TERMS_AND_COND_ACCEPTED, starts signup and finishes the splash.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.ll_terms_layout).getVisibility());

        splash.findViewById(R.id.btn_accept).performClick();

        assertEquals(SignupActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertTrue(PreferenceStore.getBoolean(context, "IS_TERMS_AND_COND_ACCEPTED"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void registeredLaunchReachesMainActivity() throws Exception {
        // With both flags set the terms stay hidden and the splash moves on by itself, so the test
        // waits for a started intent. peekNextStartedActivity leaves it queued, so nextStarted can
        // still read it.
        PreferenceStore.putBoolean(context, "IS_TERMS_AND_COND_ACCEPTED", true);
        PreferenceStore.putBoolean(context, "IS_USER_DEVICE_REGISTERED", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.GONE, splash.findViewById(R.id.ll_terms_layout).getVisibility());

        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    private SignupActivity fillSignup(String name) {
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        ((EditText) signup.findViewById(R.id.et_full_name)).setText(name);
        ((EditText) signup.findViewById(R.id.et_email)).setText("asha@example.com");
        ((EditText) signup.findViewById(R.id.et_contact_no)).setText("9876543210");
        // DatePicker months are zero-based, so (1980, 0, 15) picks 15 January 1980. The idle lets
        // the chosen date reach the form.
        signup.findViewById(R.id.et_dob).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1980, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return signup;
    }

    @Test
    public void signupRegistersUserAndDeviceOnTheServer() throws Exception {
        // The server listens on its default port, and the finally block stops it even when an
        // assertion fails.
        RegistrationServer server = new RegistrationServer();
        server.start(RegistrationServer.DEFAULT_PORT);
        try {
            SignupActivity signup = fillSignup("Asha Rao");
            signup.findViewById(R.id.btn_signup).performClick();

            // Registration finishes asynchronously, so the device flag is awaited. After that the
            // user exists on the server, device 1 points at that user, and the name and INR
            // currency are saved locally.
            waitFor(() -> PreferenceStore.getBoolean(context, "IS_USER_DEVICE_REGISTERED"));
            long userId = PreferenceStore.getLong(context, "User id");
            assertTrue(userId > 0);
            assertNotNull(server.getUser(userId));
            assertEquals(userId, server.getDevice(1).get("userId").getAsLong());
            assertEquals("Asha Rao", PreferenceStore.getString(context, "Full Name"));
            assertEquals("INR", PreferenceStore.getString(context, "Currency"));
            assertEquals(MainActivity.class.getName(), nextStarted(signup).getComponent().getClassName());
        } finally {
            server.stop();
        }
    }

    @Test
    public void signupWithEmptyNameShowsItsError() {
        // A name of only spaces counts as empty, so the field shows the required-field error and
        // the device is not registered.
        SignupActivity signup = fillSignup("  ");
        signup.findViewById(R.id.btn_signup).performClick();

        EditText name = signup.findViewById(R.id.et_full_name);
        assertEquals(context.getString(R.string.this_is_a_required_feild), String.valueOf(name.getError()));
        assertFalse(PreferenceStore.getBoolean(context, "IS_USER_DEVICE_REGISTERED"));
    }

    /**
     * Only day, month and year reach toEpochMillis, so two Calendars on the same date give the
     * same value whatever their time of day.
     */
    private static long day(Calendar calendar) {
        return DateFormats.toEpochMillis(calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.YEAR));
    }

    /**
     * Blocks until the worker finishes. It clears every table first, so a call with no hearings
     * leaves the database empty.
     */
    private void storeHearings(final CaseHearing... hearings) throws Exception {
        Executors.newSingleThreadExecutor().submit(() -> {
            LmdDatabase db = LmdDatabase.getInstance(context);
            db.clearAllTables();
            for (CaseHearing hearing : hearings) {
                db.caseRecordDao().insertRecord(hearing);
            }
            return null;
        }).get();
    }

    private static CaseHearing hearing(long caseId, long date, String party) {
        CaseHearing hearing = new CaseHearing();
        hearing.setCaseId(caseId);
        hearing.setRegDate(date);
        hearing.setPartyName(party);
        hearing.setCourtName("District Court");
        return hearing;
    }

    private static List<String> tableTexts(MainActivity main) {
        TableFixHeaders table = main.findViewById(R.id.table);
        List<String> texts = new ArrayList<>();
        collectTexts(table, texts);
        return texts;
    }

    /**
     * Walks the view tree depth first, adding the text of every TextView, including subclasses
     * such as buttons and edit fields. Views that are neither text views nor groups are skipped.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private MainActivity launchMain() throws Exception {
        // Marks the free-trial offer as already shown so its dialog stays away. The method then
        // waits until the table has built its first views.
        PreferenceStore.putBoolean(context, "IS_GET_FREE_TRAIL_ON_FIRST_LAUNCH_DIALOG_SHOWN", true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        TableFixHeaders table = main.findViewById(R.id.table);
        waitFor(() -> table.getChildCount() > 0);
        return main;
    }

    private static String barTitle(MainActivity main) {
        return ((Toolbar) main.findViewById(R.id.toolbar)).getTitle().toString();
    }

    @Test
    public void tableShowsTheHearingsOfTheDateWithNoteAndStatusMarksAndAnEmptyDateShowsNone() throws Exception {
        // Seeds a hearing for today, a note for case 1 and a summary with the DISPOSED_OF status.
        // The table must show the party, a status line with the status name spelled with a space,
        // and the note marker.
        Calendar today = Calendar.getInstance();
        storeHearings(hearing(1, day(today), "Sharma vs State"));
        Executors.newSingleThreadExecutor().submit(() -> {
            LmdDatabase db = LmdDatabase.getInstance(context);
            CaseNote note = new CaseNote();
            note.setCaseId(1);
            note.setNote("Bring the deed");
            db.noteDao().insert(note);
            return db.caseCommonDataDao().insertCase(new CaseSummary(1, "", AccountStatus.DISPOSED_OF.getCode(), "DISPOSED_OF", "", 0));
        }).get();
        MainActivity main = launchMain();
        assertEquals(DateFormats.formatDate(today.getTimeInMillis()), barTitle(main));
        assertTrue(tableTexts(main).contains("Sharma vs State"));
        assertTrue(tableTexts(main).contains(context.getString(R.string.case_status_s, "DISPOSED OF")));
        assertEquals(View.VISIBLE, main.findViewById(R.id.table).findViewById(R.id.rl_note_exists_layout).getVisibility());

        // Emptying the database and posting CaseChangedEvent reloads the open screen without
        // restarting it.
        storeHearings();
        EventBus.getDefault().post(new CaseChangedEvent(4));
        TableFixHeaders table = main.findViewById(R.id.table);
        // Only the header row is left: the corner and one header per column.
        waitFor(() -> table.getChildCount() == BaseTableActivity.columnTitles.length + 1);
        assertFalse(tableTexts(main).contains("Sharma vs State"));
        assertTrue(tableTexts(main).contains(BaseTableActivity.columnTitles[0]));
    }

    @Test
    public void pickingADayInTheCalendarReloadsTheTable() throws Exception {
        Calendar today = Calendar.getInstance();
        Calendar other = (Calendar) today.clone();
        // The other day is the 1st of this month, or the 2nd when today is the 1st, so it differs
        // from today but stays in the current month.
        other.set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1);
        storeHearings(hearing(1, day(today), "Today Party"), hearing(2, day(other), "Other Party"));
        MainActivity main = launchMain();
        waitFor(() -> tableTexts(main).contains("Today Party"));

        // Tapping the toolbar opens the dialog tagged calendar_dialog. Each grid item is a Date,
        // and the cell whose day equals the other day is built with getView and clicked.
        main.findViewById(R.id.toolbar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment calendar = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("calendar_dialog");
        GridView grid = calendar.getDialog().findViewById(R.id.calendar_grid);
        for (int position = 0; position < grid.getAdapter().getCount(); position++) {
            Calendar cell = Calendar.getInstance();
            cell.setTime((java.util.Date) grid.getAdapter().getItem(position));
            if (day(cell) == day(other)) {
                grid.getAdapter().getView(position, null, grid).performClick();
            }
        }
        waitFor(() -> tableTexts(main).contains("Other Party"));
        assertFalse(tableTexts(main).contains("Today Party"));
        // The table shows the other day's party and no longer today's, and the toolbar title shows
        // the other date.
        assertEquals(DateFormats.formatDate(day(other)), barTitle(main));
    }

    @Test
    public void freeTrialOfferShowsOnceAndItsStartOpensThePlansWithoutGrantingAccess() throws Exception {
        // Clears the database and leaves the free-trial flag unset, so the offer dialog appears on
        // this launch.
        storeHearings();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment offer = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("free_trial_dialog");
        offer.getDialog().findViewById(R.id.btn_start_free_trial).performClick();

        // Start free trial opens the plans screen, and the access level is still free_user. A
        // second launch finds no offer dialog.
        assertEquals(SubscriptionV4Activity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertEquals("free_user", SubscriptionManager.getInstance().getAccessLevel());
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(again.getSupportFragmentManager().findFragmentByTag("free_trial_dialog"));
    }

    @Test
    public void missingNextDatePopupLeadsToTheMissedDates() throws Exception {
        Calendar lastWeek = Calendar.getInstance();
        lastWeek.add(Calendar.DAY_OF_MONTH, -7);
        // A hearing dated a week ago brings up a popup window whose view all button opens the
        // missed-dates screen.
        storeHearings(hearing(1, day(lastWeek), "Old Party"));
        MainActivity main = launchMain();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_view_all).performClick();

        assertEquals(MissingAdvanceDateActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void menuSharesTheAppAndOpensEcourts() throws Exception {
        MainActivity main = launchMain();
        shadowOf(main).clickMenuItem(R.id.menu_share);
        // Share goes through a chooser, so the shared text is read from the wrapped EXTRA_INTENT
        // and must contain the store URL.
        Intent shared = nextStarted(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains(context.getString(R.string.playstore_url_for_print_file)));

        // eCourts opens the in-app web view with the ecourts_services_url string as URL_TO_OPEN.
        shadowOf(main).clickMenuItem(R.id.menu_ecourts);
        Intent ecourts = nextStarted(main);
        assertEquals(WebViewGenericActivity.class.getName(), ecourts.getComponent().getClassName());
        assertEquals(context.getString(R.string.ecourts_services_url), ecourts.getStringExtra("URL_TO_OPEN"));
    }
}
