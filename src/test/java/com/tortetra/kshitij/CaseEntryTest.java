/*
 * These Robolectric tests drive the case entry screens the way a user would, through clicks, text
 * fields and date pickers, and then read the rows the screens wrote through the database's DAOs.
 * setUp gives every test an empty database and runs each AsyncTask's background part on its own
 * thread, blocking until that part ends. Each action is followed by idle(), which lets queued
 * main-thread work and task results run. Only after that does bg() query the database on a
 * separate thread. Private helpers open the home, new-case and delete screens, fill forms and
 * search view trees for visible text.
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
import android.widget.TextView;

import com.tortetra.kshitij.db.LmdDatabase;
import com.tortetra.kshitij.dialog.SubscriptionPlansDialog;
import com.tortetra.kshitij.ui.AddCaseDetailsActivity;
import com.tortetra.kshitij.ui.EditCaseActivity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.inqbarna.tablefixheaders.TableFixHeaders;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.casedetails.DateFormats;
import app.court.model.CaseContactLink;
import app.court.model.CaseEvent;
import app.court.model.CaseFee;
import app.court.model.CaseHearing;
import app.court.model.CaseNote;
import app.court.model.CaseSummary;
import app.court.model.Payment;
import app.enums.PremiumFeature;
import app.sylarel.AddContactFragment;
import app.sylarel.CaseEditorFragment;
import prefs.PreferenceStore;

/** Case entry: add, update, fee and contact wizard, delete, through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class CaseEntryTest {

    /**
     * The test application, used to build intents and to write the preferences the screens read.
     */
    private Context context;
    /**
     * Shared database instance; setUp empties every table before each test, so no rows carry over
     * between tests.
     */
    private LmdDatabase db;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Each task's background part runs to its end before execute() returns; its result is
        // delivered when the main looper idles.
        ShadowPausedAsyncTask.overrideExecutor(runnable -> {
            Thread thread = new Thread(runnable);
            thread.start();
            try {
                // join() keeps the caller waiting until the task's background part ends, so a
                // write started by a screen is finished before the test queries the database.
                thread.join();
            } catch (InterruptedException e) {
                // An interrupt is rethrown unchecked because the executor lambda cannot throw
                // checked exceptions.
                throw new RuntimeException(e);
            }
        });
        db = LmdDatabase.getInstance(context);
        // Clearing runs through bg() so it happens off the test's main thread; the lambda returns
        // null only because a Callable must return a value.
        bg(() -> {
            db.clearAllTables();
            return null;
        });
        // The user has already ticked "don't show again" on the form's help overlays.
        PreferenceStore.putBoolean(context, "IS_WHAT_IS_REG_DATE_POPUP_SHOWN", true);
        PreferenceStore.putBoolean(context, "IS_HOW_TO_UPDATE_CASE_POPUP_SHOWN", true);
    }

    @Test
    public void newCaseFromTheHomeScreenIsSavedAndListedForItsDate() throws Exception {
        Activity home = openHome();
        // Robolectric records the started activity instead of launching it, so the test reads the
        // intent and builds the form from it itself, keeping any extras the home screen added.
        home.findViewById(R.id.fab).performClick();
        Intent start = shadowOf(home).getNextStartedActivity();
        assertEquals(NewCaseActivity.class.getName(), start.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its views and listeners
        // exist before any click.
        Activity form = Robolectric.buildActivity(NewCaseActivity.class, start).setup().get();
        idle();
        // Today as registration date and a next date one week later, which the form accepts.
        fillValidForm(form, Calendar.getInstance());
        form.findViewById(R.id.btn_save_new_case).performClick();
        idle();

        // The entry and the one made for its next date, under one new case with its common data.
        List<CaseHearing> rows = bg(() -> db.caseRecordDao().getAllRecords());
        assertEquals(2, rows.size());
        // The first row's case id is then required on the second row and on the common-data
        // record.
        long caseId = rows.get(0).getCaseId();
        assertEquals("CR-12", rows.get(0).getCaseNo());
        assertEquals(caseId, rows.get(1).getCaseId());
        assertNotNull(bg(() -> db.caseCommonDataDao().getCaseById(caseId)));
        assertTrue(form.isFinishing());
        // The home activity is still alive here, and after idle() its table must show the saved
        // party name.
        assertNotNull(findViewWithText(home.findViewById(R.id.table), "Sharma"));
    }

    @Test
    public void invalidFormShowsTheErrorAndSavesNothing() throws Exception {
        Activity form = openNewCaseForm();
        Calendar regDate = Calendar.getInstance();
        fillValidForm(form, regDate);
        ((EditText) form.findViewById(R.id.et_case_no)).setText("  ");
        form.findViewById(R.id.btn_save_new_case).performClick();
        idle();
        assertNotNull(((EditText) form.findViewById(R.id.et_case_no)).getError());

        // A next date on the case's own date is refused as well.
        ((EditText) form.findViewById(R.id.et_case_no)).setText("CR-12");
        // regDate was not moved by fillValidForm (it clones it), so this sets the next date equal
        // to the registration date.
        pickDate(form, R.id.et_next_date, regDate);
        form.findViewById(R.id.btn_save_new_case).performClick();
        idle();
        TextView nextDateError = form.findViewById(R.id.layout_next_date_error).findViewById(R.id.tv_error);
        assertEquals(form.getString(R.string.next_date_cant_come_before_reg_date), nextDateError.getText().toString());

        // The cast selects assertEquals(long, long); with a bare Integer the call would be
        // ambiguous.
        assertEquals(0, (int) bg(() -> db.caseRecordDao().getAllRecords().size()));
        assertFalse(form.isFinishing());
    }

    @Test
    public void saveAndAddFeeWhenUnpaidShowsThePremiumPrompt() throws Exception {
        Activity form = openNewCaseForm();
        fillValidForm(form, Calendar.getInstance());
        // With no user type stored, the fee button must open the subscription prompt rather than
        // save.
        form.findViewById(R.id.btn_save_and_fee_edit).performClick();
        idle();
        assertPremiumPromptStarted(form);

        // A trial user without a subscription is sent to the same prompt, naming the feature.
        PreferenceStore.putString(context, "current_user_type", "trial_user");
        // getNextStartedActivity consumed the first start, so this check needs a second, new
        // start.
        form.findViewById(R.id.btn_save_and_fee_edit).performClick();
        idle();
        assertPremiumPromptStarted(form);

        assertEquals(0, (int) bg(() -> db.caseRecordDao().getAllRecords().size()));
    }

    @Test
    public void updatingTheNextDateAddsAnEntryForThatDate() throws Exception {
        // Month is zero-based as in Calendar, so (10, 0, 2024) is 10 January 2024.
        long regDate = DateFormats.toEpochMillis(10, 0, 2024);
        CaseHearing entry = new CaseHearing();
        entry.setCaseId(3);
        entry.setPrevDate(DateFormats.toEpochMillis(2, 0, 2024));
        entry.setRegDate(regDate);
        entry.setCaseNo("CR-3");
        entry.setPartyName("Verma");
        bg(() -> db.caseRecordDao().insertRecord(entry));
        // The entry is read back so the intent carries the row as stored, with its generated key.
        CaseHearing stored = bg(() -> db.caseRecordDao().getRecordsByParent(3)).get(0);

        Intent intent = new Intent(context, EditCaseActivity.class)
                .putExtra("case_id", 3L)
                .putExtra("case_entity", stored)
                .putExtra(CaseEditorFragment.DATA_KEY, stored);
        Activity form = Robolectric.buildActivity(EditCaseActivity.class, intent).setup().get();
        idle();
        Calendar nextDay = Calendar.getInstance();
        // Month 1 is February: 15 February 2024; only year, month and day reach the picker.
        nextDay.set(2024, 1, 15);
        pickDate(form, R.id.et_next_date, nextDay);
        form.findViewById(R.id.btn_update_case).performClick();
        idle();

        long nextDate = DateFormats.toEpochMillis(15, 1, 2024);
        List<CaseHearing> rows = bg(() -> db.caseRecordDao().getRecordsByParent(3));
        assertEquals(2, rows.size());
        // Row order from the query is not assumed; the original entry is the one still holding the
        // old registration date.
        CaseHearing updated = rows.get(0).getRegDate() == regDate ? rows.get(0) : rows.get(1);
        CaseHearing added = rows.get(0).getRegDate() == regDate ? rows.get(1) : rows.get(0);
        assertEquals(nextDate, updated.getNextDate());
        assertEquals(nextDate, added.getRegDate());
        // The added entry must point back to the original entry's date as its previous date.
        assertEquals(regDate, added.getPrevDate());
        assertEquals("CR-3", added.getCaseNo());
        assertTrue(form.isFinishing());
    }

    @Test
    public void feeStepThenContactStepStoreFeeInstallmentNoteAndClientContact() throws Exception {
        // No case rows exist for id 7; the wizard writes fee, installment and note rows keyed only
        // by this id.
        Intent intent = new Intent(context, AddCaseDetailsActivity.class).putExtra("case_id", 7L);
        AddCaseDetailsActivity wizard = Robolectric.buildActivity(AddCaseDetailsActivity.class, intent).setup().get();
        idle();
        ((EditText) wizard.findViewById(R.id.actv_total_fees)).setText("5000");
        ((EditText) wizard.findViewById(R.id.actv_first_installment_amount)).setText("1000");
        ((EditText) wizard.findViewById(R.id.actv_extra_note)).setText("Paid in cash");
        wizard.findViewById(R.id.btn_save_and_add_contact).performClick();
        idle();
        // Amounts must come through as numbers parsed from the text fields: 5000 total, 1000 first
        // installment.
        assertEquals(5000, bg(() -> db.totalFeeDao().findByCaseId(7)).get(0).getAmount());
        assertEquals(1000, bg(() -> db.caseDao().getByCaseId(7)).get(0).getAmount());
        assertEquals("Paid in cash", bg(() -> db.noteDao().findByCaseId(7)).get(0).getNote());

        // Contact step: "Add contact" in the list header opens the manual entry dialog.
        RecyclerView list = wizard.findViewById(R.id.rv_list);
        // A RecyclerView creates no item views until it is measured and laid out; without this the
        // header text is not found and the click fails on null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        findViewWithText(list, wizard.getString(R.string.add_contact)).performClick();
        idle();
        // The manual contact dialog is looked up by the tag it is shown under.
        DialogFragment dialog = (DialogFragment) wizard.getSupportFragmentManager().findFragmentByTag("ADD_CONTACT_DIALOG");
        ((EditText) dialog.getDialog().findViewById(R.id.et_contact_name)).setText("Ravi");
        ((EditText) dialog.getDialog().findViewById(R.id.et_contact_number)).setText("98100");
        dialog.getDialog().findViewById(R.id.btn_save_update).performClick();
        idle();
        wizard.findViewById(R.id.btn_save_client_contact_and_finish).performClick();
        idle();

        List<CaseContactLink> links = bg(() -> db.contactForCaseDao().findByCaseId(7));
        assertEquals(1, links.size());
        // The saved contact's number must be stored in the case status row for case 7.
        assertEquals("98100", bg(() -> db.caseStatusDao().getStatusesByCaseId(7)).get(0).getContactNumber());
        assertTrue(wizard.isFinishing());
    }

    @Test
    public void feeStepTakesATotalWithoutAFirstInstallment() throws Exception {
        Intent intent = new Intent(context, AddCaseDetailsActivity.class).putExtra("case_id", 7L);
        AddCaseDetailsActivity wizard = Robolectric.buildActivity(AddCaseDetailsActivity.class, intent).setup().get();
        idle();
        ((EditText) wizard.findViewById(R.id.actv_total_fees)).setText("5000");
        // The first installment field is left empty: the total must still be saved.
        wizard.findViewById(R.id.btn_save_and_add_contact).performClick();
        idle();
        assertEquals(5000, bg(() -> db.totalFeeDao().findByCaseId(7)).get(0).getAmount());
        assertTrue(bg(() -> db.caseDao().getByCaseId(7)).isEmpty());
        // The wizard must have moved on to the contact step fragment.
        assertTrue(wizard.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG") instanceof AddContactFragment);
    }

    @Test
    public void deletingOneEntryNeedsItsCodeAndKeepsTheOtherEntries() throws Exception {
        long today = todayMillis();
        // 7 × 86,400,000 ms is one week; the earlier entry's next date is today, and today's entry
        // has 0 as its next date.
        long earlier = today - 7 * 86400000L;
        insertEntry(5, earlier, today);
        insertEntry(5, today, 0);
        Activity home = openHome();

        DialogFragment confirm = openDeleteConfirmation(home, R.string.delete_case_entry);
        // With "1234" no row is removed, and the dialog must stay open, since the same fragment
        // takes the next code.
        enterCode(confirm, "1234");
        assertEquals(2, bg(() -> db.caseRecordDao().getRecordsByParent(5)).size());

        enterCode(confirm, "1111");
        List<CaseHearing> left = bg(() -> db.caseRecordDao().getRecordsByParent(5));
        assertEquals(1, left.size());
        // Only the earlier entry is left, so the entry dated today is the one removed.
        assertEquals(earlier, left.get(0).getRegDate());
    }

    @Test
    public void deletingTheWholeCaseRemovesItsFeeNotesContactsAndHistory() throws Exception {
        long today = todayMillis();
        insertEntry(6, today - 7 * 86400000L, today);
        insertEntry(6, today, 0);
        // Case 8's party name is "Other", so its row is not the one long-pressed and must survive
        // the delete.
        insertEntry(8, today - 86400000L, 0);
        bg(() -> {
            CaseFee fee = new CaseFee();
            fee.setCaseId(6);
            fee.setAmount(100);
            db.totalFeeDao().insert(fee);
            Payment installment = new Payment();
            installment.setCaseId(6);
            installment.setAmount(50);
            db.caseDao().insert(installment);
            CaseNote note = new CaseNote();
            note.setCaseId(6);
            note.setNote("Bring the deed");
            db.noteDao().insert(note);
            CaseContactLink link = new CaseContactLink();
            link.setCaseId(6);
            link.setContactId(1);
            db.contactForCaseDao().insertAll(Collections.singletonList(link));
            db.searchHistoryDao().insert(new CaseEvent(6, today));
            // insertCase's result is returned only so the block is a Callable.
            return db.caseCommonDataDao().insertCase(new CaseSummary(6, "", 0, "ACTIVE", "", today));
        });
        Activity home = openHome();

        enterCode(openDeleteConfirmation(home, R.string.delete_entire_case), "1234");

        assertEquals(0, bg(() -> db.caseRecordDao().getRecordsByParent(6)).size());
        assertEquals(0, bg(() -> db.totalFeeDao().findByCaseId(6)).size());
        assertEquals(0, bg(() -> db.caseDao().getByCaseId(6)).size());
        assertEquals(0, bg(() -> db.noteDao().findByCaseId(6)).size());
        assertEquals(0, bg(() -> db.contactForCaseDao().findByCaseId(6)).size());
        // The only history event belonged to case 6, so the recent list must now be empty.
        assertEquals(0, bg(() -> db.searchHistoryDao().getRecent(10)).size());
        assertNull(bg(() -> db.caseCommonDataDao().getCaseById(6)));
        // The other case's entry proves the delete was limited to case 6.
        assertEquals(1, bg(() -> db.caseRecordDao().getRecordsByParent(8)).size());
    }

    /** Long-presses the home table's row of party "Sharma" and picks the delete option. */
    private DialogFragment openDeleteConfirmation(Activity home, int optionLabel) {
        View cell = findViewWithText(home.findViewById(R.id.table), "Sharma");
        // Climbs from the matched view to the child of TableFixHeaders, the row view that takes
        // the long press.
        while (!(cell.getParent() instanceof TableFixHeaders)) {
            cell = (View) cell.getParent();
        }
        cell.performLongClick();
        idle();
        FragmentManager fragments = ((AppCompatActivity) home).getSupportFragmentManager();
        // The options list lives in the dialog fragment shown under the tag "dialog".
        RecyclerView options = ((DialogFragment) fragments.findFragmentByTag("dialog")).getDialog()
                .findViewById(R.id.rv_options_list);
        // Laid out for the same reason as the wizard's list: to create the option item views.
        options.measure(0, 0);
        options.layout(0, 0, 1000, 2000);
        findViewWithText(options, home.getString(optionLabel)).performClick();
        idle();
        // Null if the chosen option did not show a fragment under this tag.
        return (DialogFragment) fragments.findFragmentByTag("DELETE_CASE_ENTRIES_DIALOG");
    }

    private void enterCode(DialogFragment confirm, String code) {
        ((EditText) confirm.getDialog().findViewById(R.id.et_inputbox1)).setText(code);
        // The code is typed first, then the positive button submits it; idle() lets the delete and
        // any list refresh run.
        confirm.getDialog().findViewById(R.id.btn_horizontal_positive).performClick();
        idle();
    }

    private void insertEntry(long caseId, long regDate, long nextDate) throws Exception {
        CaseHearing entry = new CaseHearing();
        entry.setCaseId(caseId);
        entry.setRegDate(regDate);
        entry.setNextDate(nextDate);
        entry.setCaseNo("CR-" + caseId);
        // Only case 8 gets a different party name, so lookups by "Sharma" always land on the other
        // cases' rows.
        entry.setPartyName(caseId == 8 ? "Other" : "Sharma");
        bg(() -> db.caseRecordDao().insertRecord(entry));
    }

    private static long todayMillis() {
        Calendar today = Calendar.getInstance();
        // Built from day, month and year only, so the current time of day does not enter the
        // value.
        return DateFormats.toEpochMillis(today.get(Calendar.DAY_OF_MONTH), today.get(Calendar.MONTH), today.get(Calendar.YEAR));
    }

    private void assertPremiumPromptStarted(Activity form) {
        // getNextStartedActivity removes the intent it returns, so each call checks a new start.
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(SubscriptionPlansDialog.class.getName(), next.getComponent().getClassName());
        assertEquals(PremiumFeature.FEE_MANAGEMENT, next.getSerializableExtra("PREMIUM_FEATURE"));
    }

    private Activity openNewCaseForm() {
        // Built without an intent, as a fresh form with no case extras.
        Activity form = Robolectric.buildActivity(NewCaseActivity.class).setup().get();
        idle();
        return form;
    }

    private Activity openHome() {
        // Set before the activity is built so the home screen reads it at start-up.
        PreferenceStore.putBoolean(context, "IS_GET_FREE_TRAIL_ON_FIRST_LAUNCH_DIALOG_SHOWN", true);
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return home;
    }

    private void fillValidForm(Activity form, Calendar regDate) {
        pickDate(form, R.id.et_reg_date, regDate);
        // Cloned so that add() does not move the caller's Calendar;
        // invalidFormShowsTheErrorAndSavesNothing reuses that Calendar afterwards.
        Calendar nextDate = (Calendar) regDate.clone();
        nextDate.add(Calendar.DATE, 7);
        pickDate(form, R.id.et_next_date, nextDate);
        ((EditText) form.findViewById(R.id.et_case_no)).setText("CR-12");
        ((EditText) form.findViewById(R.id.et_party_name)).setText("Sharma");
    }

    private void pickDate(Activity form, int fieldId, Calendar date) {
        form.findViewById(fieldId).performClick();
        // The field's click must have opened a DatePickerDialog; it is the latest dialog shown.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        // The positive button hands the picked date to the form's listener; idle() lets the field
        // update.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The clickable view that shows the text, or null. */
    private static View findViewWithText(View root, String text) {
        // contentEquals compares against any CharSequence, so styled text matches too.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            View view = root;
            // Climbs to the nearest ancestor with a click listener or long-click enabled; if there
            // is none it stops at the top View and returns that, not null.
            while (!view.hasOnClickListeners() && !view.isLongClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            return view;
        }
        if (root instanceof ViewGroup) {
            // Depth-first in child order, so the first match in layout order wins.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findViewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void idle() {
        // Runs the tasks queued on the paused main looper that are due now, including results
        // posted by finished background tasks; the clock is not moved forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T> T bg(Callable<T> work) throws Exception {
        // A new executor per call keeps database work off the test's main thread; get() waits for
        // the result and rethrows a failure as ExecutionException, so the test fails.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            return executor.submit(work).get();
        } finally {
            // Shut down in finally so no worker thread is left running, even when the work throws.
            executor.shutdown();
        }
    }
}
