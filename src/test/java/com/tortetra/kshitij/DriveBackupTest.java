/*
 * Tests the Drive backup, restore and sign-out flows, and scheduled auto-backup, by driving the
 * app's screens and services under Robolectric against a local DriveServer. setUp resets storage
 * and the database through BackupTest, then starts the server on the port of the configured
 * drive_root_url; tearDown stops it. cloudBackup is the shared path for a paid manual backup, and
 * several tests build on the ZIP it returns. The assertions read the server's file list as JSON,
 * using driveFile to find an upload by name and parentOf to climb its folder chain. Auto-backup
 * tests read the alarm the app schedules from the shadow AlarmManager and fire it by hand.
 */
package com.tortetra.kshitij;

import static com.tortetra.kshitij.BackupTest.assertSeedRestored;
import static com.tortetra.kshitij.BackupTest.await;
import static com.tortetra.kshitij.BackupTest.bindable;
import static com.tortetra.kshitij.BackupTest.confirmRestore;
import static com.tortetra.kshitij.BackupTest.providerUri;
import static com.tortetra.kshitij.BackupTest.restoreFrom;
import static com.tortetra.kshitij.BackupTest.runStarted;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.gson.JsonObject;
import com.tortetra.kshitij.backup.BackupActivity;
import com.tortetra.kshitij.backup.LmdBackupService;
import com.tortetra.kshitij.backup.drive.DriveBackupActivity;
import com.tortetra.kshitij.backup.scheduling.BootReceiver;
import com.tortetra.kshitij.db.LmdDatabase;
import com.tortetra.kshitij.dialog.SubscriptionPlansDialog;
import com.tortetra.kshitij.restore.LmdRestoreService;
import com.tortetra.kshitij.restore.RestoreActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import app.events.BackupEvent;
import app.subscription.SubscriptionManager;
import drive.DriveServer;
import prefs.PreferenceStore;

/**
 * Drive backup, restore and sign-out, and auto-backup, against the Drive server
 * replacement on this machine at the drive_root_url setting, signed in as the stand-in's local
 * account.
 */
@RunWith(RobolectricTestRunner.class)
public class DriveBackupTest {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000. The daily interval is DAY, and
     * weekly is 7 × DAY = 604,800,000.
     */
    private static final long DAY = 86400000L;

    private Application app;
    private DriveServer drive;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        BackupTest.freshStorageAndDatabase();
        drive = new DriveServer();
        // The port comes from the app's own URL setting, so the app's requests reach this server.
        // Stopping it in tearDown frees the port for the next test.
        drive.start(Uri.parse(app.getString(R.string.drive_root_url)).getPort());
    }

    @After
    public void tearDown() {
        drive.stop();
    }

    /**
     * Linear scan that returns the first file with that name, or null if the server holds none.
     */
    private JsonObject driveFile(String name) {
        for (JsonObject file : drive.getFiles()) {
            if (file.get("name").getAsString().equals(name)) return file;
        }
        return null;
    }

    /**
     * Follows only the first parent id. Returns null if no listed file has that id, for example
     * above a top-level folder.
     */
    private JsonObject parentOf(JsonObject file) {
        String parentId = file.getAsJsonArray("parents").get(0).getAsString();
        for (JsonObject folder : drive.getFiles()) {
            if (folder.get("id").getAsString().equals(parentId)) return folder;
        }
        return null;
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** A paid user's cloud backup from the backup screen, uploaded by the Drive backup screen; returns the local ZIP. */
    private File cloudBackup() throws Exception {
        // Seeds rows to back up, and marks the user subscribed so the Drive backup button is
        // allowed to proceed.
        BackupTest.onWorker(BackupTest::seed);
        SubscriptionManager.getInstance().setSubscribed(true);
        LmdBackupService service = bindable(LmdBackupService.class);
        Robolectric.buildActivity(BackupActivity.class).setup().get().findViewById(R.id.btn_drive_backup).performClick();
        // The backup request started by the click is handed to the service instance obtained
        // before the screen was built.
        runStarted(service);

        // The backup screen then starts the Drive upload screen. Building it from that exact
        // intent runs the upload, and it finishes when the upload is done.
        DriveBackupActivity upload = Robolectric.buildActivity(DriveBackupActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        await(upload::isFinishing);
        // The service's backup data records where the ZIP was written, so the test can compare
        // bytes with the upload.
        return new File(service.getBackupData().get("zip_file_dto").getFilePath());
    }

    @Test
    public void signedInCloudBackupUploadsTheZipIntoTheDatedFolders() throws Exception {
        File zip = cloudBackup();

        JsonObject uploaded = driveFile(zip.getName());
        // The uploaded bytes must equal the local ZIP byte for byte.
        assertArrayEquals(Files.readAllBytes(zip.toPath()), drive.getContent(uploaded.get("id").getAsString()));
        // The ZIP sits in a day folder, inside a month folder, inside a year folder. The year
        // folder sits under "Backups", which in turn sits under the app folder.
        JsonObject day = parentOf(uploaded);
        JsonObject month = parentOf(day);
        JsonObject year = parentOf(month);
        assertEquals("application/vnd.google-apps.folder", day.get("mimeType").getAsString());
        assertEquals("Backups", year.get("name").getAsString());
        assertEquals("LawyersMobileDiary", parentOf(year).get("name").getAsString());
        // A successful cloud backup also records when it happened.
        assertTrue(PreferenceStore.getLong(app, "LAST_CLOUD_BACKUP_TIME_STAMP") > 0);
    }

    @Test
    public void aCloudBackupThatEndsWhileTheBackupScreenIsStoppedIsReportedOnReturn() {
        bindable(LmdBackupService.class);
        ActivityController<BackupActivity> screen = Robolectric.buildActivity(BackupActivity.class).setup();
        screen.pause().stop();
        // Posts the completion event the service would send, while the screen is stopped.
        EventBus.getDefault().post(new BackupEvent("CLOUD BACK-UP COMPLETED", System.currentTimeMillis(), null, "user_action"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // No dialog may be shown while the screen is stopped.
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("CUSTOM_DIALOG_TAG"));

        screen.start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // After start and resume, the result held back must now be shown.
        assertNotNull(screen.get().getSupportFragmentManager().findFragmentByTag("CUSTOM_DIALOG_TAG"));
    }

    @Test
    public void restoreFromDriveDownloadsThePickedBackupAndBringsTheRowsBack() throws Exception {
        File zip = cloudBackup();
        // Empties the database, so only a successful restore can bring the seeded rows back.
        BackupTest.onWorker(LmdDatabase::clearAllTables);
        LmdRestoreService restore = bindable(LmdRestoreService.class);
        RestoreActivity restoring = Robolectric.buildActivity(RestoreActivity.class, confirmRestore(restoreFrom(1))).setup().get();
        Intent picker = shadowOf(restoring).getNextStartedActivityForResult().intent;
        // The restore asks the system document picker for the backup file.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        // Answers the picker with a provider URI for the ZIP, as a file chosen by the user would
        // arrive.
        shadowOf(restoring).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(providerUri(zip)));
        runStarted(restore);
        await(restoring::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(restoring).getResultCode());
        // RESULT_OK plus the seeded rows being back shows that the restore completed.
        assertSeedRestored();
    }

    @Test
    public void signingOutOfTheDriveAccountForgetsIt() {
        bindable(LmdBackupService.class);
        BackupActivity screen = Robolectric.buildActivity(BackupActivity.class).setup().get();
        LinearLayout rows = screen.findViewById(R.id.ll_google_settings_section).findViewById(R.id.ll_container);
        // The second row of the settings section shows the signed-in account.
        assertTrue(((TextView) rows.getChildAt(1).findViewById(R.id.tv_subtitle)).getText().toString().startsWith("local.account@localhost"));

        rows.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment confirm = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("SIGN_OUT_CONFIRM_DIALOG");
        // This button confirms the sign-out in the dialog.
        confirm.getDialog().findViewById(R.id.btn_2_horizontal_option4).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Both the sign-in state and the row subtitle must drop the account.
        assertNull(GoogleSignIn.getLastSignedInAccount(app));
        assertEquals(app.getString(R.string.none), ((TextView) rows.getChildAt(1).findViewById(R.id.tv_subtitle)).getText().toString());
    }

    @Test
    public void paidAutoBackupAlarmBacksUpAndUploadsWithoutAScreen() throws Exception {
        BackupTest.onWorker(BackupTest::seed);
        // Grants the access level that auto-backup requires. Without it, the toggle shows the
        // plans instead, as the unpaid test shows.
        SubscriptionManager.getInstance().setAccessLevel("subscribed_user");
        LmdBackupService service = bindable(LmdBackupService.class);
        BackupActivity screen = Robolectric.buildActivity(BackupActivity.class).setup().get();
        screen.findViewById(R.id.ll_auto_backup_layout).performClick();
        assertTrue(SubscriptionManager.getInstance().isAutoBackupEnabled());

        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        // Without an interval setting, the scheduled repeat is one day.
        assertEquals(DAY, alarm.getIntervalMs());
        // Sending the alarm's PendingIntent stands for the alarm going off. No screen is involved
        // in the backup that follows.
        alarm.operation.send();
        runStarted(service);

        File zip = new File(service.getBackupData().get("zip_file_dto").getFilePath());
        JsonObject uploaded = driveFile(zip.getName());
        assertArrayEquals(Files.readAllBytes(zip.toPath()), drive.getContent(uploaded.get("id").getAsString()));
        // Auto-backups go into a folder of their own directly under the app folder, not into the
        // dated folders.
        assertEquals("AutoBackup", parentOf(uploaded).get("name").getAsString());
        assertEquals("LawyersMobileDiary", parentOf(parentOf(uploaded)).get("name").getAsString());
        // No parents means the app folder is at the top level of the drive.
        assertFalse(parentOf(parentOf(uploaded)).has("parents"));
    }

    @Test
    public void autoBackupAfterTheUserTrashedTheAppFolderUploadsOutsideTheTrash() throws Exception {
        // The user moved the app folder to the trash; Drive trashes what is in it too.
        JsonObject trashedAppFolder = drive.addFolder("LawyersMobileDiary", null);
        // A child folder is marked trashed along with its parent, mirroring how Drive trashes a
        // folder's contents.
        drive.addFolder("AutoBackup", trashedAppFolder.get("id").getAsString()).addProperty("trashed", true);
        trashedAppFolder.addProperty("trashed", true);
        BackupTest.onWorker(BackupTest::seed);
        SubscriptionManager.getInstance().setAccessLevel("subscribed_user");
        LmdBackupService service = bindable(LmdBackupService.class);
        Robolectric.buildActivity(BackupActivity.class).setup().get().findViewById(R.id.ll_auto_backup_layout).performClick();
        alarms().getNextScheduledAlarm().operation.send();
        runStarted(service);

        JsonObject uploaded = driveFile(new File(service.getBackupData().get("zip_file_dto").getFilePath()).getName());
        // Neither folder holding the upload carries the trashed flag, so the upload did not land
        // in the pre-made trashed folders.
        assertFalse(parentOf(uploaded).has("trashed"));
        assertFalse(parentOf(parentOf(uploaded)).has("trashed"));
    }

    @Test
    public void unpaidAutoBackupToggleShowsThePlansAndSchedulesNothing() {
        bindable(LmdBackupService.class);
        BackupActivity screen = Robolectric.buildActivity(BackupActivity.class).setup().get();
        // No subscription was set in this test, so the toggle must not enable auto-backup.
        screen.findViewById(R.id.ll_auto_backup_layout).performClick();

        // Instead, the subscription plans screen is started.
        assertEquals(SubscriptionPlansDialog.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(SubscriptionManager.getInstance().isAutoBackupEnabled());
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void bootReschedulesTheEnabledAutoBackupAtTheChosenInterval() {
        SubscriptionManager.getInstance().setAutoBackupEnabled(true);
        // The stored interval choice is what the boot receiver reads when rescheduling.
        PreferenceStore.putString(app, "auto_backup_interval", "weekly");

        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // Weekly is 7 × 86,400,000 = 604,800,000 ms. The first trigger must lie in the future, not
        // at a past moment.
        assertEquals(7 * DAY, alarm.getIntervalMs());
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
    }
}
