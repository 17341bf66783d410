/*
 * Robolectric tests that drive the case details screen for case 1 and check both the screen and
 * the database. Before each test the tables are cleared and three hearings of one case are stored,
 * a day apart, together with an active summary row. openCase passes the newest hearing to the
 * screen and selects a pager tab: tab 0 lists hearings, tab 1 fees and tab 2 contacts. Background
 * database work is awaited with waitFor, which idles the main looper between polls, and rows are
 * read from lists that list has measured and laid out by hand. Every opened activity is recorded
 * in opened and destroyed after the test.
 */
package com.tortetra.kshitij;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.viewpager.widget.ViewPager;

import com.tortetra.kshitij.db.LmdDatabase;
import com.tortetra.kshitij.print.PrintFileViewerActivity;
import com.tortetra.kshitij.ui.CaseDetailsActivity;
import com.tortetra.kshitij.ui.NoteActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import app.about.NoteFragment;
import app.casedetails.DateFormats;
import app.court.model.CaseContactLink;
import app.court.model.CaseHearing;
import app.court.model.CaseSummary;
import app.court.model.Contact;
import app.enums.AccountStatus;
import app.subscription.SubscriptionManager;
import app.sylarel.AllHearingsFragment;
import app.sylarel.ClientContactsOfCaseFragment;
import app.sylarel.FeeDetailsFragment;
import prefs.PreferenceStore;

/**
 * The case details screen as a user drives it: case 1 has three hearings, a day apart,
 * and is active. The licence is unpaid unless a test sets it.
 */
@RunWith(RobolectricTestRunner.class)
public class CaseDetailsTest {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86 400 000.
     */
    private static final long DAY = 86_400_000L;
    /**
     * D2 and D3 follow D1 at one-day steps, so the three hearings' dates differ by exactly DAY.
     */
    private static final long D1 = 1_704_067_200_000L, D2 = D1 + DAY, D3 = D2 + DAY;

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The app's database singleton; it is shared with the screens under test.
     */
    private final LmdDatabase db = LmdDatabase.getInstance(context);
    /**
     * Every controller open creates, so that close destroys it after the test; a test that
     * destroys one early removes it from this list first.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * The D3 hearing object, stored in the database and passed to the screen as the case entity.
     */
    private CaseHearing latest;

    @Before
    public void oneCase() throws Exception {
        // Built before the insert so that the same object is both stored and handed to openCase.
        latest = hearing(D3, 0);
        onWorker(() -> {
            db.clearAllTables();
            // The hearings chain through their next dates (D1 leads to D2, D2 to D3, and D3 has 0
            // for none). They are inserted out of order, so any ordering on screen comes from the
            // app.
            db.caseRecordDao().insertRecords(Arrays.asList(hearing(D2, D3), latest, hearing(D1, D2)));
            // The summary row marks case 1 active; its opening date is D1.
            return db.caseCommonDataDao().insertCase(new CaseSummary(1, "", AccountStatus.ACTIVE.getCode(), "ACTIVE", "", D1));
        });
    }

    @After
    public void close() {
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
    }

    private static CaseHearing hearing(long regDate, long nextDate) {
        CaseHearing h = new CaseHearing();
        h.setCaseId(1);
        h.setRegDate(regDate);
        // Each hearing's previous date is one day before its own, e.g. the D2 hearing gets D1.
        h.setPrevDate(regDate - DAY);
        h.setNextDate(nextDate);
        h.setCourtName("High Court");
        h.setCaseNo("12/2024");
        h.setPartyName("Smith v. Jones");
        h.setParticular("Civil suit");
        h.setYear("2024");
        h.setStage("Evidence");
        return h;
    }

    private <T> T onWorker(Callable<T> body) throws Exception {
        // Blocks until the body ends; its exceptions reach the caller wrapped in
        // ExecutionException.
        return Executors.newSingleThreadExecutor().submit(body).get();
    }

    private interface Condition { boolean holds() throws Exception; }

    /** Runs the main looper until the app's background work has made the condition true. */
    private static void waitFor(Condition condition) throws Exception {
        // At most 300 rounds with 10 ms sleeps, roughly 3 s plus idle time, then a final idle and
        // an assertion so that a timeout fails the test.
        for (int i = 0; i < 300 && !condition.holds(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(getMainLooper()).idle();
        assertTrue(condition.holds());
    }

    private <T extends FragmentActivity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        // Idling runs work the screen posted during setup, such as fragment transactions.
        shadowOf(getMainLooper()).idle();
        return controller.get();
    }

    private CaseDetailsActivity openCase(int tab) throws Exception {
        CaseDetailsActivity details = open(CaseDetailsActivity.class, new Intent(context, CaseDetailsActivity.class)
                .putExtra("case_id", 1L).putExtra("case_entity", latest));
        ((ViewPager) details.findViewById(R.id.vp_view_pager)).setCurrentItem(tab);
        // Only the hearings tab loads its list here; callers that open other tabs wait for their
        // own list.
        if (tab == 0) waitFor(() -> list(details, AllHearingsFragment.class).getAdapter() != null);
        return details;
    }

    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // Searches only fragments added directly to the activity, not child fragments; returns
        // null when none matches.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        return null;
    }

    /** The tab's list, laid out so that its rows exist. */
    private static RecyclerView list(FragmentActivity activity, Class<? extends Fragment> tab) {
        RecyclerView list = fragment(activity, tab).getView().findViewById(R.id.rv_list);
        // An exact 1080 × 8000 layout gives enough height for all the rows these tests produce, so
        // getChildAt can reach each one.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list;
    }

    private static View row(FragmentActivity activity, Class<? extends Fragment> tab, int position) {
        // A child index equals an adapter position only because the list is laid out from the top
        // and never scrolled.
        return list(activity, tab).getChildAt(position);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static DialogFragment dialog(androidx.fragment.app.FragmentManager manager, String tag) throws Exception {
        waitFor(() -> manager.findFragmentByTag(tag) != null);
        return (DialogFragment) manager.findFragmentByTag(tag);
    }

    /** Types into the dialog's fields (id, text pairs) and presses its button. */
    private static void fill(DialogFragment dialog, int button, Object... fields) {
        // Fields come in id, text pairs, so the loop steps by two; fill(d, b, R.id.x, "a") sets
        // one field, and with no pairs it just presses the button.
        for (int i = 0; i < fields.length; i += 2) {
            ((TextView) dialog.getDialog().findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
        }
        dialog.getDialog().findViewById(button).performClick();
        // Idling lets the click's main-thread results, such as closing the dialog or posting work,
        // run before the caller checks.
        shadowOf(getMainLooper()).idle();
    }

    private CaseSummary summary() throws Exception {
        return onWorker(() -> db.caseCommonDataDao().getCaseById(1));
    }

    @Test
    public void detailsListTheCaseEntriesNewestFirst() throws Exception {
        CaseDetailsActivity details = openCase(0);

        assertEquals("Smith v. Jones", text(details, R.id.tv_title));
        // Three hearings give four items; the assertions expect both rows 0 and 1 to show D3.
        assertEquals(4, list(details, AllHearingsFragment.class).getAdapter().getItemCount());
        assertEquals(DateFormats.formatDate(D3), text(row(details, AllHearingsFragment.class, 0), R.id.tv_reg_date));
        for (int i = 1; i <= 3; i++) {
            // Rows 1 to 3 count down a day each: i = 1 gives D3, i = 2 gives D2, i = 3 gives D1.
            assertEquals(DateFormats.formatDate(D3 - (i - 1) * DAY), text(row(details, AllHearingsFragment.class, i), R.id.tv_reg_date));
        }
    }

    private static String text(FragmentActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void leavingStoresTheStatusAndItsCodeMarksTheCaseActiveAgain() throws Exception {
        CaseDetailsActivity details = openCase(0);
        shadowOf(details).clickMenuItem(R.id.menu_leave_case);
        DialogFragment leave = dialog(details.getSupportFragmentManager(), "CASE_STATUS_DIALOG");

        leave.getDialog().findViewById(R.id.tv_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 0 is the first month.
        picker.updateDate(2024, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        fill(leave, R.id.btn_save, R.id.atv_input, "Client changed lawyer");
        // Leaving the case stores the LEFT status code and, per the next check, the typed
        // explanation.
        waitFor(() -> summary().getStatus() == AccountStatus.LEFT.getCode());
        assertEquals("Client changed lawyer", summary().getClosingExplanation());

        // The edit icon on the first row is expected to appear once the case is no longer active.
        waitFor(() -> row(details, AllHearingsFragment.class, 0).findViewById(R.id.iv_edit_case_status).getVisibility() == View.VISIBLE);
        row(details, AllHearingsFragment.class, 0).findViewById(R.id.iv_edit_case_status).performClick();
        DialogFragment markActive = dialog(fragment(details, AllHearingsFragment.class).getChildFragmentManager(), "MARK_CASE_ACTIVE_AGAIN_DIALOG");
        fill(markActive, R.id.btn_horizontal_positive, R.id.et_inputbox1, "1111");
        // The dialog is filled twice, first with 1111 and then with 1234; the wait below only
        // checks the state after the second.
        fill(markActive, R.id.btn_horizontal_positive, R.id.et_inputbox1, "1234");
        waitFor(() -> summary().getStatus() == AccountStatus.ACTIVE.getCode());
    }

    @Test
    public void synopsisIsSavedWithOrWithoutASummaryRow() throws Exception {
        CaseDetailsActivity details = openCase(0);
        shadowOf(details).clickMenuItem(R.id.menu_add_edit_synopsis);
        fill(dialog(details.getSupportFragmentManager(), "SYNOPSIS_DIALOG"), R.id.btn_edit_n_save, R.id.atv_input, "Recovery of dues");

        waitFor(() -> "Recovery of dues".equals(summary().getSynopsis()));

        // Deleting the summary row means the second save has to create the row, not update it.
        onWorker(() -> db.caseCommonDataDao().deleteCase(1));
        shadowOf(details).clickMenuItem(R.id.menu_add_edit_synopsis);
        fill(dialog(details.getSupportFragmentManager(), "SYNOPSIS_DIALOG"), R.id.btn_edit_n_save, R.id.atv_input, "Appeal filed");

        // Checks for null first because the row exists only if the save created it again.
        waitFor(() -> summary() != null && "Appeal filed".equals(summary().getSynopsis()));
    }

    @Test
    public void deleteEntireCaseAsksForItsCodeThenClosesTheScreen() throws Exception {
        CaseDetailsActivity details = openCase(0);
        shadowOf(details).clickMenuItem(R.id.menu_delete_entire_case);
        DialogFragment confirm = dialog(fragment(details, AllHearingsFragment.class).getChildFragmentManager(), "DELETE_CASE_ENTRIES_DIALOG");

        fill(confirm, R.id.btn_horizontal_positive, R.id.et_inputbox1, "1111");
        // After 1111 the screen stays open; only 1234 goes on to delete the case.
        assertFalse(details.isFinishing());
        fill(confirm, R.id.btn_horizontal_positive, R.id.et_inputbox1, "1234");
        waitFor(details::isFinishing);
        // No hearings of case 1 remain once the screen has closed.
        assertTrue(onWorker(() -> db.caseRecordDao().getRecordsByParent(1)).isEmpty());
    }

    @Test
    public void noteFromTheFabIsSavedAndReadBack() throws Exception {
        // The note button is used as a subscribed user; the licence is otherwise unpaid.
        SubscriptionManager.getInstance().setAccessLevel("subscribed_user");
        CaseDetailsActivity details = openCase(0);
        details.findViewById(R.id.fab).performClick();
        Intent notes = shadowOf(details).getNextStartedActivity();
        assertEquals(NoteActivity.class.getName(), notes.getComponent().getClassName());

        NoteActivity note = open(NoteActivity.class, notes);
        // The button reads save once the screen has loaded and found no stored note.
        waitFor(() -> context.getString(R.string.save).equals(text(note, R.id.btn_edit_n_save)));
        ((TextView) note.findViewById(R.id.atv_note)).setText("Bring the sale deed");
        note.findViewById(R.id.btn_edit_n_save).performClick();
        waitFor(note::isFinishing);

        // Reopening with the same intent shows whether the note was stored, not just kept in the
        // first screen.
        NoteActivity again = open(NoteActivity.class, notes);
        waitFor(() -> "Bring the sale deed".equals(text(again, R.id.atv_note)));
    }

    @Test
    public void noteSaveOrDeleteThatEndsAfterItsScreenIsClosedStillTakesEffect() throws Exception {
        SubscriptionManager.getInstance().setAccessLevel("subscribed_user");
        CaseDetailsActivity details = openCase(0);
        details.findViewById(R.id.fab).performClick();
        Intent notes = shadowOf(details).getNextStartedActivity();
        NoteActivity note = open(NoteActivity.class, notes);
        waitFor(() -> context.getString(R.string.save).equals(text(note, R.id.btn_edit_n_save)));
        ((TextView) note.findViewById(R.id.atv_note)).setText("Bring the sale deed");

        SupportSQLiteDatabase sqlite = db.getOpenHelper().getWritableDatabase();
        sqlite.beginTransaction(); // the save waits for it, so it ends after the screen is gone
        // The save starts, but its write waits for the open transaction.
        note.findViewById(R.id.btn_edit_n_save).performClick();
        // Destroys the note screen while its write is still pending.
        opened.remove(opened.size() - 1).pause().stop().destroy();
        sqlite.endTransaction();
        // The note row appears only after the transaction ends, so the save finished after its
        // screen was gone.
        waitFor(() -> !onWorker(() -> db.noteDao().findByCaseId(1)).isEmpty());

        NoteActivity again = open(NoteActivity.class, notes);
        // The button reads edit because a note now exists for the case.
        waitFor(() -> context.getString(R.string.edit).equals(text(again, R.id.btn_edit_n_save)));
        again.findViewById(R.id.iv_main_action).performClick();
        DialogFragment confirm = dialog(fragment(again, NoteFragment.class).getChildFragmentManager(), "DELETE_NOTE_DIALOG_TAG");
        // Holds the delete's write in the same way as the save's.
        sqlite.beginTransaction();
        confirm.getDialog().findViewById(R.id.btn_2_horizontal_option4).performClick();
        opened.remove(opened.size() - 1).pause().stop().destroy();
        sqlite.endTransaction();
        waitFor(() -> onWorker(() -> db.noteDao().findByCaseId(1)).isEmpty());
    }

    @Test
    public void reminderHandsTheCaseTitleToTheCalendar() throws Exception {
        CaseDetailsActivity details = openCase(0);
        row(details, AllHearingsFragment.class, 0).findViewById(R.id.chip_set_reminder).performClick();
        // No fields are filled; fill only presses the create-event button.
        fill(dialog(details.getSupportFragmentManager(), "CUSTOM_SET_REMINDER_DIALOG_TAG"), R.id.btn_create_event);

        Intent insert = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI, insert.getData());
        assertEquals("Smith v. Jones", insert.getStringExtra(CalendarContract.Events.TITLE));
    }

    @Test
    public void templateMessageWithTheNextDateGoesToSms() throws Exception {
        onWorker(() -> {
            Contact contact = new Contact();
            contact.setContactName("Ravi");
            contact.setContactNumber("9876543210");
            CaseContactLink link = new CaseContactLink();
            link.setCaseId(1);
            // The id returned for the stored contact is the one the link row uses, tying the
            // contact to case 1.
            link.setContactId(db.caseStatusDao().insertStatusList(Collections.singletonList(contact)).get(0));
            return db.contactForCaseDao().insertAll(Collections.singletonList(link));
        });
        SubscriptionManager.getInstance().setAccessLevel("subscribed_user");
        PreferenceStore.putString(context, "Full Name", "Adv. Rao");
        CaseDetailsActivity details = openCase(0);
        row(details, AllHearingsFragment.class, 0).findViewById(R.id.chip_send_msg).performClick();

        waitFor(() -> details.getSupportFragmentManager().findFragmentByTag("SEND_MESSAGE_DIALOG") != null);
        View templates = details.getSupportFragmentManager().findFragmentByTag("SEND_MESSAGE_DIALOG").getView();
        RecyclerView contacts = templates.findViewById(R.id.rv_list);
        waitFor(() -> contacts.getAdapter().getItemCount() == 1);
        // Measuring with 0, which is an unspecified spec, then laying out at 1080 × 200 creates
        // the single contact row so it can be clicked.
        contacts.measure(0, 0);
        contacts.layout(0, 0, 1080, 200);
        contacts.getChildAt(0).performClick();
        templates.findViewById(R.id.tv_template_1).performClick();
        DialogFragment send = dialog(details.getSupportFragmentManager(), "add_photo_dialog_fragment");
        // The send dialog starts with the picked contact's number.
        assertEquals("9876543210", ((TextView) send.getDialog().findViewById(R.id.actv_input_box)).getText().toString());
        // The typed number replaces it; the SMS intent is expected to carry the new one.
        fill(send, R.id.btn_send_msg_via, R.id.actv_input_box, "9123456780");
        fill(dialog(details.getSupportFragmentManager(), "SEND_VIA_APP_CHOOSER_DIALOG"), R.id.cstl_via_message);

        Intent sms = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sms.getAction());
        assertEquals("9123456780", sms.getStringExtra("address"));
        // The message text carries the next hearing date, D3, formatted as the app formats dates.
        assertTrue(sms.getStringExtra(Intent.EXTRA_TEXT).contains("is " + DateFormats.formatDate(D3) + "."));
    }

    @Test
    public void printingWritesTheEntriesToHtmlAndOpensTheViewer() throws Exception {
        CaseDetailsActivity details = openCase(0);
        row(details, AllHearingsFragment.class, 0).findViewById(R.id.chip_print).performClick();
        fill(dialog(details.getSupportFragmentManager(), "DETAILS_SECTION_SELECTION_DIALOG"), R.id.btn_single);

        // The viewer starts only after the HTML file is written in the background, so this waits
        // for a queued start.
        waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        Intent viewer = shadowOf(details).getNextStartedActivity();
        assertEquals(PrintFileViewerActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer's extra names the local HTML file, which is read as UTF-8.
        String html = new String(Files.readAllBytes(Paths.get(viewer.getStringExtra("local_html_file_path"))), "UTF-8");
        assertTrue(html.contains("Smith v. Jones"));
        for (long day : new long[]{D1, D2, D3}) assertTrue(html.contains(DateFormats.formatDate(day)));
    }

    private String remaining(FragmentActivity details) {
        // The balance shown in the remaining-fee block of the fee list's first row.
        return text(row(details, FeeDetailsFragment.class, 0).findViewById(R.id.cs_remaining_fee), R.id.tv_amount);
    }

    private String rupees(int amount) {
        // Formatted with the same resources as the screen, so the comparison holds whatever the
        // currency text is.
        return context.getString(R.string.currency_X_amount, context.getString(R.string.currency), "" + amount, context.getString(R.string.only_sign));
    }

    @Test
    public void totalFeeAndTwoInstallmentsGiveTheBalanceAndDeletingOneUpdatesIt() throws Exception {
        SubscriptionManager.getInstance().setSubscribed(true);
        CaseDetailsActivity details = openCase(1);
        // The empty-state layout shows that the fee tab has loaded with no fee stored.
        waitFor(() -> fragment(details, FeeDetailsFragment.class).getView().findViewById(R.id.ll_no_fee_detail_layout).getVisibility() == View.VISIBLE);
        fragment(details, FeeDetailsFragment.class).getView().findViewById(R.id.btn_add_total_fee).performClick();
        fill(dialog(details.getSupportFragmentManager(), "TOTAL_FEE_DIALOG"), R.id.btn_horizontal_positive, R.id.et_inputbox1, "5000");
        waitFor(() -> list(details, FeeDetailsFragment.class).getAdapter().getItemCount() == 1);

        for (String amount : new String[]{"2000", "1500"}) {
            Thread.sleep(5);
            details.findViewById(R.id.fab).performClick();
            fill(dialog(details.getSupportFragmentManager(), "FEE_INSTALLMENT_DIALOG"), R.id.btn_horizontal_positive, R.id.et_inputbox1, amount);
            // One row for the total plus one per installment: 2 after the first, 3 after the
            // second.
            int rows = amount.equals("2000") ? 2 : 3;
            waitFor(() -> list(details, FeeDetailsFragment.class).getAdapter().getItemCount() == rows);
            // Waits for the dialog to close, so the next fab click opens a fresh one under the
            // same tag.
            waitFor(() -> details.getSupportFragmentManager().findFragmentByTag("FEE_INSTALLMENT_DIALOG") == null);
        }
        // 5000 − 2000 − 1500 = 1500.
        assertEquals(rupees(1500), remaining(details));

        row(details, FeeDetailsFragment.class, 1).findViewById(R.id.tv_remove).performClick();
        waitFor(() -> list(details, FeeDetailsFragment.class).getAdapter().getItemCount() == 2);
        // A balance of 3000 means 5000 − 2000, so the removed row 1 held the 1500 installment.
        assertEquals(rupees(3000), remaining(details));
        // A fresh screen reads the stored fees, so it confirms that the removal reached the
        // database.
        CaseDetailsActivity reopened = openCase(1);
        waitFor(() -> list(reopened, FeeDetailsFragment.class).getAdapter().getItemCount() == 2 && rupees(3000).equals(remaining(reopened)));
    }

    @Test
    public void contactAddedToTheCaseIsListedAndRemovingItUnlinksIt() throws Exception {
        SubscriptionManager.getInstance().setSubscribed(true);
        CaseDetailsActivity details = openCase(2);
        details.findViewById(R.id.fab).performClick();
        fill(dialog(details.getSupportFragmentManager(), "ADD_CONTACT_DIALOG"), R.id.btn_save_update,
                R.id.et_contact_name, "Ravi", R.id.et_contact_number, "9876543210");

        waitFor(() -> onWorker(() -> db.contactForCaseDao().findByCaseId(1)).size() == 1);
        // Two items: the header row with the add options, then Ravi.
        waitFor(() -> list(details, ClientContactsOfCaseFragment.class).getAdapter().getItemCount() == 2);
        assertEquals("Ravi", text(row(details, ClientContactsOfCaseFragment.class, 1), R.id.tv_contact_name));

        row(details, ClientContactsOfCaseFragment.class, 1).findViewById(R.id.iv_remove).performClick();
        waitFor(() -> onWorker(() -> db.contactForCaseDao().findByCaseId(1)).isEmpty());
        // Only the header row remains after the unlink.
        waitFor(() -> list(details, ClientContactsOfCaseFragment.class).getAdapter().getItemCount() == 1);
    }

    @Test
    public void grantingTheContactsPermissionOnTheScreenOpensThePhonePicker() throws Exception {
        SubscriptionManager.getInstance().setSubscribed(true);
        CaseDetailsActivity details = openCase(2);
        // The header row holds the add options; the second picks from the phone's contacts.
        ((ViewGroup) row(details, ClientContactsOfCaseFragment.class, 0)).getChildAt(1).performClick();
        // The click asks for the contacts permission with request code 3010.
        assertEquals(3010, shadowOf(details).getLastRequestedPermission().requestCode);
        // Pops the next queued started activity, so the check after the grant reads only what the
        // grant starts.
        shadowOf(details).getNextStartedActivity();

        // The grant is delivered by calling the screen's callback directly with a granted result.
        details.onRequestPermissionsResult(3010, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_PICK, shadowOf(details).getNextStartedActivity().getAction());
    }
}
