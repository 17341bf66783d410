/*
 * Exercises the settings area under Robolectric through its screens. The hub's list routes to
 * other screens and to external intents, the court list and contact book edit the database, and
 * the profile screen talks to a local RegistrationServer. Helpers from SearchTest run seeds and
 * reads on a worker thread and wait for asynchronous reloads. setUp empties every table before
 * each test, and tearDown stops any server that registerUser left in the field.
 */
package com.tortetra.kshitij;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.tortetra.kshitij.SearchTest.idleUntil;
import static com.tortetra.kshitij.SearchTest.onWorker;
import static com.tortetra.kshitij.SearchTest.row;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.AlarmClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.tortetra.kshitij.contact.ManageContactsActivity;
import com.tortetra.kshitij.db.LmdDatabase;
import com.tortetra.kshitij.ui.AboutActivity;
import com.tortetra.kshitij.ui.HelpActivity;
import com.tortetra.kshitij.ui.ManageCaseSettingsActivity;
import com.tortetra.kshitij.ui.SettingsActivity;
import com.tortetra.kshitij.ui.UpdateUserActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import api.UserRegistrationApi;
import app.court.model.CaseContactLink;
import app.court.model.Contact;
import app.court.model.Court;
import app.crypto.AesCipher;
import app.device.UserProfile;
import app.device.UserSecretKeys;
import network.ServiceFactory;
import prefs.PreferenceStore;
import registration.RegistrationServer;

/** Settings, the contact book, courts, the profile, help and about, driven through their screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private Context context;
    private LmdDatabase db;
    /**
     * Set only by registerUser, so it stays null in tests that never start a server, which
     * tearDown checks.
     */
    private RegistrationServer server;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        db = LmdDatabase.getInstance(context);
        onWorker(() -> { db.clearAllTables(); return null; });
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    /**
     * Idles first so a just-requested DialogFragment transaction is committed, then finds the view
     * inside that fragment's Dialog. A tag with no fragment behind it leaves dialog null, and the
     * getDialog call then throws a NullPointerException.
     */
    static View dialogView(FragmentActivity activity, String tag, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return dialog.getDialog().findViewById(id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Row 0 of the court list is the entry row with a title field and an add button. After the
     * click this waits for the adapter to reach rowsAfter items, since the list reloads
     * asynchronously.
     */
    private void addCourt(RecyclerView list, String name, int rowsAfter) throws InterruptedException {
        View addRow = row(list, 0);
        ((EditText) addRow.findViewById(R.id.et_setting_title)).setText(name);
        addRow.findViewById(R.id.btn_add).performClick();
        idleUntil(() -> list.getAdapter().getItemCount() == rowsAfter);
    }

    /** Opens the settings hub and taps the row with that label. */
    private SettingsActivity tapSetting(int label) {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The hub shows its options in a ListView that is the first child of the fragment
        // container. Each row whose item equals the label string is clicked, with the position
        // also passed as the item id.
        ListView options = (ListView) ((ViewGroup) settings.findViewById(R.id.fragment_container)).getChildAt(0);
        for (int i = 0; i < options.getCount(); i++) {
            if (context.getString(label).equals(options.getItemAtPosition(i))) options.performItemClick(null, i, i);
        }
        // Idles so work queued by the click, such as a dialog commit or an activity start, runs
        // before the caller inspects the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    @Test
    public void courtsAreAddedAndMultiDeletedFromTheSettingsHub() throws Exception {
        SettingsActivity settings = tapSetting(R.string.manage_courts);
        // The intent started by the Manage courts row is replayed to build the screen under test.
        Intent manage = shadowOf(settings).getNextStartedActivity();
        assertEquals(ManageCaseSettingsActivity.class.getName(), manage.getComponent().getClassName());

        ManageCaseSettingsActivity activity = Robolectric.buildActivity(ManageCaseSettingsActivity.class, manage).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        // The first add takes the list to three items, so it holds two before any court exists;
        // each court then adds one, giving 3 and then 4.
        addCourt(list, "High Court", 3);
        addCourt(list, "District Court", 4);

        // Sorted by name: row 2 is District Court. A long press selects it, Remove deletes it.
        row(list, 2).performLongClick();
        // A second of virtual time lets the Remove action appear after the long press; it is then
        // found by its visible text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ArrayList<View> remove = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(remove, context.getString(R.string.remove), View.FIND_VIEWS_WITH_TEXT);
        remove.get(0).performClick();
        // Removing District Court returns the list to three items, and the database keeps one
        // court, High Court, now shown at row 2.
        idleUntil(() -> list.getAdapter().getItemCount() == 3);

        List<Court> stored = onWorker(() -> db.courtDao().getAll());
        assertEquals(1, stored.size());
        assertEquals("High Court", stored.get(0).getCourtName());
        assertEquals("High Court", text(row(list, 2), R.id.tv_title));
    }

    @Test
    public void contactBookAddsSearchesAndDeletesWithItsCaseLinks() throws Exception {
        // Seeds contact Asha Rao linked to case 7. The returned row id is kept so the end of the
        // test can check the link went with the contact.
        long ashaId = onWorker(() -> {
            long id = db.caseStatusDao().insertStatusList(Collections.singletonList(new Contact(0, "Asha Rao", "9876543210", ""))).get(0);
            CaseContactLink link = new CaseContactLink();
            link.setCaseId(7);
            link.setContactId(id);
            db.contactForCaseDao().insertAll(Collections.singletonList(link));
            return id;
        });
        // This test uses action_mode 0 for add, search and delete, while
        // pickModeReturnsTheTappedContact uses 1.
        ManageContactsActivity activity = Robolectric.buildActivity(ManageContactsActivity.class,
                new Intent(context, ManageContactsActivity.class).putExtra("action_mode", 0)).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        idleUntil(() -> list.getAdapter().getItemCount() == 1);

        // The floating button opens the dialog tagged ADD_CONTACT_DIALOG, and saving it raises the
        // list from one contact to two.
        activity.findViewById(R.id.fab).performClick();
        ((EditText) dialogView(activity, "ADD_CONTACT_DIALOG", R.id.et_contact_name)).setText("Bala Iyer");
        ((EditText) dialogView(activity, "ADD_CONTACT_DIALOG", R.id.et_contact_number)).setText("9123456789");
        dialogView(activity, "ADD_CONTACT_DIALOG", R.id.btn_save_update).performClick();
        idleUntil(() -> list.getAdapter().getItemCount() == 2);

        ((EditText) activity.findViewById(R.id.actv_search_box)).setText("bala");
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Bala Iyer", text(row(list, 0), R.id.tv_contact_name));

        // The cross clears the filter and brings back both contacts. Row 0 is then Asha Rao, and
        // deleting her asks for confirmation in confirmation_dialog.
        activity.findViewById(R.id.iv_cross).performClick();
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        row(list, 0).findViewById(R.id.iv_delete).performClick();
        dialogView(activity, "confirmation_dialog", R.id.btn_2_horizontal_option4).performClick();
        idleUntil(() -> list.getAdapter().getItemCount() == 1);

        List<Contact> stored = onWorker(() -> db.caseStatusDao().getAllStatuses());
        assertEquals(1, stored.size());
        assertEquals("Bala Iyer", stored.get(0).getContactName());
        // Deleting the contact also removed its link to case 7.
        assertTrue(onWorker(() -> db.contactForCaseDao().findByCaseAndContact(7, ashaId)).isEmpty());
    }

    @Test
    public void pickModeReturnsTheTappedContact() throws Exception {
        onWorker(() -> db.caseStatusDao().insertStatusList(Collections.singletonList(new Contact(0, "Asha Rao", "9876543210", ""))));
        ManageContactsActivity activity = Robolectric.buildActivity(ManageContactsActivity.class,
                new Intent(context, ManageContactsActivity.class).putExtra("action_mode", 1)).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        idleUntil(() -> list.getAdapter().getItemCount() == 1);

        // In pick mode a tap sets RESULT_OK, puts the contact in the contact_dto extra and
        // finishes the screen.
        row(list, 0).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Contact picked = shadowOf(activity).getResultIntent().getParcelableExtra("contact_dto");
        assertEquals("9876543210", picked.getContactNumber());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dismissAlarmOpensTheClockAppsAlarms() {
        // The Dismiss alarm row hands off to the clock app through the standard ACTION_SHOW_ALARMS
        // intent.
        assertEquals(AlarmClock.ACTION_SHOW_ALARMS, shadowOf(tapSetting(R.string.dismiss_alarm)).getNextStartedActivity().getAction());
    }

    @Test
    public void rateUsOkOpensTheStoreListing() {
        SettingsActivity settings = tapSetting(R.string.rate_us);
        dialogView(settings, "rate_us_dialog", R.id.btn_ok).performClick();
        assertEquals("market://details?id=" + context.getString(R.string.app_package_name),
                shadowOf(settings).getNextStartedActivity().getDataString());
    }

    /**
     * Starts the local registration server and writes a complete profile into the preferences. It
     * then registers a user synchronously on the test thread through execute() and saves the
     * returned id under User id. The server is kept in the field so tearDown stops it.
     */
    private long registerUser(String name) throws Exception {
        server = new RegistrationServer();
        server.start(RegistrationServer.DEFAULT_PORT);
        PreferenceStore.putString(context, "Full Name", name);
        PreferenceStore.putString(context, "Email", "asha@example.com");
        PreferenceStore.putLong(context, "Date Of Birth", 631152000000L);
        PreferenceStore.putString(context, "Contact No.", "9876543210");
        PreferenceStore.putString(context, "Country", "India");
        UserProfile user = new UserProfile();
        user.setFullName(name);
        UserSecretKeys keys = new UserSecretKeys();
        keys.setUser(user);
        long userId = ServiceFactory.getInstance().createService(UserRegistrationApi.class).registerUser(keys).execute().body().getUserId();
        PreferenceStore.putLong(context, "User id", userId);
        return userId;
    }

    @Test
    public void profileUpdateIsStoredLocallyAndOnTheServer() throws Exception {
        long userId = registerUser("Asha Rao");
        UpdateUserActivity activity = Robolectric.buildActivity(UpdateUserActivity.class).setup().get();

        // The edit button is pressed before the name is changed and the form is submitted.
        activity.findViewById(R.id.fab_edit).performClick();
        ((EditText) activity.findViewById(R.id.et_full_name)).setText("Asha R. Menon");
        activity.findViewById(R.id.btn_signup).performClick();

        // Saving is asynchronous, so the test waits for the preference. The server keeps the name
        // encrypted, so its copy is decrypted with AesCipher before the comparison.
        idleUntil(() -> "Asha R. Menon".equals(PreferenceStore.getString(context, "Full Name")));
        assertEquals("Asha R. Menon", AesCipher.decrypt(server.getUser(userId).get("fullName").getAsString()));
    }

    @Test
    public void accountIsDeletedOnlyWithTheConfirmationPhrase() throws Exception {
        long userId = registerUser("Asha Rao");
        UpdateUserActivity activity = Robolectric.buildActivity(UpdateUserActivity.class).setup().get();

        // A wrong phrase is refused with a toast, and the server still holds the user.
        confirmDelete(activity, "delete it");
        assertEquals(context.getString(R.string.enter_correct_confirmation_code), ShadowToast.getTextOfLatestToast());
        assertNotNull(server.getUser(userId));

        // The right phrase removes the user from the server, resets the stored user id to 0 and
        // clears the saved full name.
        confirmDelete(activity, "delete me");
        idleUntil(() -> server.getUser(userId) == null && PreferenceStore.getLong(context, "User id") == 0);
        assertNull(PreferenceStore.getString(context, "Full Name"));
    }

    /**
     * Opens the delete-account dialog from the options menu, types the phrase and presses the
     * positive button. The idle at the end lets the result be handled before the caller asserts.
     */
    private void confirmDelete(UpdateUserActivity activity, String phrase) {
        shadowOf(activity).clickMenuItem(R.id.menu_delete_user_account);
        ((EditText) dialogView(activity, "DELETE_USER_ACCOUNT_DIALOG", R.id.et_inputbox1)).setText(phrase);
        dialogView(activity, "DELETE_USER_ACCOUNT_DIALOG", R.id.btn_horizontal_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void writeToUsBuildsTheMailIntent() {
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        // Row 1 of the help list builds an ACTION_VIEW mailto intent whose EXTRA_EMAIL starts with
        // the customer_care_mail_id string.
        row(list, 1).performClick();

        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(context.getString(R.string.customer_care_mail_id), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void aboutListsTheAppVersionAndOpensTheAttributionsPage() throws Exception {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Row 0 pairs the version label with v 1.0, and row 5 is the attributions entry.
        View first = row((RecyclerView) activity.findViewById(R.id.rv_list), 0);
        assertEquals(context.getString(R.string.app_version), text(first, R.id.tv_primary_text));
        assertEquals("v 1.0", text(first, R.id.tv_secondary_text));

        View attributions = row((RecyclerView) activity.findViewById(R.id.rv_list), 5);
        assertEquals(context.getString(R.string.open_attribution), text(attributions, R.id.tv_primary_text));
        attributions.performClick();
        String url = shadowOf(activity).getNextStartedActivity().getStringExtra("URL_TO_OPEN");
        assertTrue(url, url.startsWith("file:///android_asset/"));
        context.getAssets().open(url.substring("file:///android_asset/".length())).close();
    }
}
