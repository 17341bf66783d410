/*
 * Robolectric tests for local backup and restore that use the real screens and services. Static
 * helpers make up the shared path: freshStorageAndDatabase empties the app folder and every table,
 * seed writes one case across six tables, backupZip runs the backup service to get a zip, and
 * restoreFrom and confirmRestore walk the SeeAllActivity hub's dialogs. The services are created
 * once through bindable, so that screens binding to them reach that instance. runStarted then pops
 * the start the app queued and delivers it to that same instance, and it returns only after the
 * service stops itself. All database access goes through onWorker, because Room refuses queries on
 * the main thread by default.
 */
package com.tortetra.kshitij;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.tortetra.kshitij.backup.BackupActivity;
import com.tortetra.kshitij.backup.LmdBackupService;
import com.tortetra.kshitij.db.LmdDatabase;
import com.tortetra.kshitij.folderpicker.FolderPickerActivity;
import com.tortetra.kshitij.restore.LmdRestoreService;
import com.tortetra.kshitij.restore.RestoreActivity;
import com.tortetra.kshitij.ui.SeeAllActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.court.model.CaseContactLink;
import app.court.model.CaseFee;
import app.court.model.CaseHearing;
import app.court.model.CaseNote;
import app.court.model.CaseSummary;
import app.court.model.Contact;
import app.court.model.Payment;
import app.files.DataFileNames;
import app.files.FileStorage;

/**
 * Local backup and restore through the app's screens and services. The started services
 * are run as the system would run them: their start command on the service the screens bind to.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {

    /**
     * A database action that may throw; onWorker hands it the app's database singleton.
     */
    interface Body { void run(LmdDatabase db) throws Exception; }

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Runs before every test so that the backup folder names, which repeat across tests, and
        // the table contents start empty.
        freshStorageAndDatabase();
    }

    /**
     * Mounted storage with permission, an empty app folder (backup folders are named to the
     * second, and the test clock starts at the same time in every test) and an empty database.
     */
    static void freshStorageAndDatabase() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        delete(new File(FileStorage.ensureAppFolder()));
        // Runs on a worker thread because Room rejects clearAllTables on the main thread.
        onWorker(LmdDatabase::clearAllTables);
    }

    /**
     * Depth-first: children go before their folder, because a non-empty folder cannot be deleted.
     * listFiles is null for a plain or missing file, so only the delete is tried, and a failed
     * delete is ignored.
     */
    static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) delete(child);
        file.delete();
    }

    /**
     * Blocks on get(), so the body has finished, and its writes are committed, when this returns.
     */
    static void onWorker(Body body) throws Exception {
        try {
            Executors.newSingleThreadExecutor().submit(() -> {
                body.run(LmdDatabase.getInstance(RuntimeEnvironment.getApplication()));
                return null;
            }).get();
        } catch (ExecutionException e) {
            // The body's failure arrives wrapped; unwrapping it makes a failed assertion inside
            // the body fail the test as itself. A cause that is not an Error is cast to Exception,
            // covering both checked and runtime exceptions.
            if (e.getCause() instanceof Error) throw (Error) e.getCause();
            throw (Exception) e.getCause();
        }
    }

    /** One case: a hearing, its summary, a total fee, an installment, a linked contact and a note. */
    static void seed(LmdDatabase db) {
        CaseHearing hearing = new CaseHearing();
        // Case id 7 is used for every row, so assertSeedRestored can look each table up by that
        // one id.
        hearing.setCaseId(7);
        hearing.setRegDate(1000);
        hearing.setCaseNo("OS 12/2024");
        hearing.setPartyName("Smith v. Jones");
        db.caseRecordDao().insertRecord(hearing);
        db.caseCommonDataDao().insertCase(new CaseSummary(7, "boundary dispute", 0, "ACTIVE", "", 1000));
        CaseFee fee = new CaseFee();
        fee.setCaseId(7);
        fee.setAmount(5000);
        db.totalFeeDao().insert(fee);
        Payment payment = new Payment();
        payment.setCaseId(7);
        payment.setAmount(1500);
        db.caseDao().insert(payment);
        // The id returned for the inserted contact is the one the link row points at, so the
        // contact belongs to case 7.
        long contactId = db.caseStatusDao().insertStatusList(Collections.singletonList(new Contact(0, "Client", "555-1234", "x"))).get(0);
        CaseContactLink link = new CaseContactLink();
        link.setCaseId(7);
        link.setContactId(contactId);
        db.contactForCaseDao().insertAll(Collections.singletonList(link));
        CaseNote note = new CaseNote();
        note.setCaseId(7);
        note.setNote("Bring the deed");
        db.noteDao().insert(note);
    }

    static void assertSeedRestored() throws Exception {
        // Each check reads the first row of its table for case 7; an empty table fails with an
        // index error rather than a wrong value.
        onWorker(db -> {
            assertEquals("OS 12/2024", db.caseRecordDao().getRecordsByParent(7).get(0).getCaseNo());
            assertEquals("boundary dispute", db.caseCommonDataDao().getCaseById(7).getSynopsis());
            assertEquals(5000, db.totalFeeDao().findByCaseId(7).get(0).getAmount());
            assertEquals(1500, db.caseDao().getByCaseId(7).get(0).getAmount());
            assertEquals("Client", db.caseStatusDao().getStatusesByCaseId(7).get(0).getContactName());
            assertEquals("Bring the deed", db.noteDao().findByCaseId(7).get(0).getNote());
        });
    }

    /**
     * Polls against a 30 s wall-clock limit. Each round idles the main looper so that results the
     * background work posts there get handled.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
        // One more idle after the condition holds runs anything posted at the very moment the work
        // finished.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Creates the service and hands it to every screen that binds to it. */
    static <T extends Service> T bindable(Class<T> type) {
        Application app = RuntimeEnvironment.getApplication();
        // Created but not started; the binder is registered for the service's intent, so every
        // bindService for that class gets this instance's binder.
        T service = Robolectric.buildService(type).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, type),
                new ComponentName(app, type), service.onBind(null));
        return service;
    }

    /** Runs the next start the app asked for (binds are recorded too, without an action) on the given service, until it stops itself. */
    static void runStarted(Service service) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // A one-slot array, because the lambda cannot assign a local variable.
        Intent[] started = new Intent[1];
        await(() -> {
            // Pops queued starts until one carries an action; the records without an action are
            // binds and are skipped and dropped.
            for (Intent next; started[0] == null && (next = shadowOf(app).getNextStartedService()) != null; ) {
                if (next.getAction() != null) started[0] = next;
            }
            return started[0] != null;
        });
        // Fails if the queued start was meant for a different service than the one being run.
        assertEquals(service.getClass().getName(), started[0].getComponent().getClassName());
        service.onStartCommand(started[0], 0, 1);
        // The service counts as finished only once it calls stopSelf.
        await(() -> shadowOf(service).isStoppedBySelf());
    }

    /** A local backup of the seeded database, made by the backup service as the backup screen starts it. */
    static File backupZip() throws Exception {
        onWorker(BackupTest::seed);
        LmdBackupService service = bindable(LmdBackupService.class);
        LmdBackupService.startSdCardBackup(RuntimeEnvironment.getApplication(), null, null);
        runStarted(service);
        // The backup service keeps the zip's path in its backup data under "zip_file_dto".
        return new File(service.getBackupData().get("zip_file_dto").getFilePath());
    }

    static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read(byte[]) returns -1 at the end of the stream and never 0 for a non-empty buffer, so
        // the loop ends exactly at the end of the data. The stream is closed afterwards.
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        in.close();
        return out.toByteArray();
    }

    static Uri providerUri(File file) {
        Application app = RuntimeEnvironment.getApplication();
        // FileProvider serves only files under the paths it is configured with; the authority is
        // the one named in the app's string resource.
        return FileProvider.getUriForFile(app, app.getString(R.string.lmd_app_file_provider_name), file);
    }

    /** Opens the hub's Restore row and picks the source at that position (0 SD card, 1 Drive). */
    static SeeAllActivity restoreFrom(int source) {
        Application app = RuntimeEnvironment.getApplication();
        SeeAllActivity hub = Robolectric.buildActivity(SeeAllActivity.class, SeeAllActivity.createIntent(app, 2)).setup().get();
        ((RecyclerView) hub.findViewById(R.id.rv_list)).getChildAt(1).performClick();
        // Idling commits the dialog fragment the click showed, so the lookup by tag finds it.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sources = (DialogFragment) hub.getSupportFragmentManager().findFragmentByTag("RestoreOptionsDialog");
        ((RecyclerView) sources.getDialog().findViewById(R.id.rv_list)).getChildAt(source).performClick();
        return hub;
    }

    /** Confirms the restore and returns the intent that starts RestoreActivity. */
    static Intent confirmRestore(SeeAllActivity hub) throws InterruptedException {
        // The confirm dialog can appear only after background work, such as copying the picked
        // zip, so the helper waits for it instead of idling once.
        await(() -> hub.getSupportFragmentManager().findFragmentByTag("Confirm Restore") != null);
        ((DialogFragment) hub.getSupportFragmentManager().findFragmentByTag("Confirm Restore")).getDialog()
                .findViewById(R.id.btn_2_horizontal_option4).performClick();
        // The hub starts RestoreActivity for a result; the returned intent is reused to build that
        // screen and to deliver its result.
        return shadowOf(hub).getNextStartedActivityForResult().intent;
    }

    @Test
    public void sdCardBackupZipsEveryTableAsJsonAndOffersItToShare() throws Exception {
        onWorker(BackupTest::seed);
        LmdBackupService service = bindable(LmdBackupService.class);
        BackupActivity screen = Robolectric.buildActivity(BackupActivity.class).setup().get();

        screen.findViewById(R.id.btn_sd_card_backup).performClick();
        runStarted(service);

        // The zip path comes from the service's backup data, not from a fixed name.
        File zip = new File(service.getBackupData().get("zip_file_dto").getFilePath());
        Map<String, String> entries = new HashMap<>();
        try (ZipInputStream in = new ZipInputStream(new java.io.FileInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                // The wrapper's close does nothing, because read closes its stream and the
                // ZipInputStream must stay open for the next entry.
                entries.put(entry.getName(), new String(read(new java.io.FilterInputStream(in) {
                    @Override public void close() { }
                }), "UTF-8"));
            }
        }
        // Ten entries are expected, one JSON file per table, including empty tables.
        assertEquals(10, entries.size());
        assertTrue(entries.get(DataFileNames.getCasesFileName()).contains("OS 12/2024"));
        assertTrue(entries.get(DataFileNames.getCaseCommonDataFileName()).contains("boundary dispute"));
        assertTrue(entries.get(DataFileNames.getTotalFeeFileName()).contains("5000"));
        assertTrue(entries.get(DataFileNames.getInstallmentsFileName()).contains("1500"));
        assertTrue(entries.get(DataFileNames.getContactsFileName()).contains("555-1234"));
        assertTrue(entries.get(DataFileNames.getNotesFileName()).contains("Bring the deed"));
        // The courts table is empty, so its file holds an empty JSON array.
        assertEquals("[]", entries.get(DataFileNames.getCourtsFileName()));

        // After the backup the app starts a share screen whose stream is the zip served through
        // the provider; reading through the content resolver must give the same bytes.
        Intent share = shadowOf(app).getNextStartedActivity();
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertArrayEquals(Files.readAllBytes(zip.toPath()), read(app.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void restoreFromAPickedZipBringsEveryRowBackIntoTheEmptiedDatabase() throws Exception {
        File zip = backupZip();
        // Emptied after the backup, so any row found later can only have come from the restore.
        onWorker(LmdDatabase::clearAllTables);
        LmdRestoreService restore = bindable(LmdRestoreService.class);
        SeeAllActivity hub = restoreFrom(0);
        ShadowActivity.IntentForResult picker = shadowOf(hub).getNextStartedActivityForResult();
        // The picker's result carries the zip's content URI, as a file chooser would return it.
        shadowOf(hub).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(providerUri(zip)));

        Intent restoreStart = confirmRestore(hub);
        RestoreActivity restoring = Robolectric.buildActivity(RestoreActivity.class, restoreStart).setup().get();
        // The restore screen starts the restore service; runStarted delivers that start to the
        // instance the screen bound to.
        runStarted(restore);
        await(restoring::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(restoring).getResultCode());
        assertSeedRestored();

        // Hands the restore screen's result back to the hub, which is expected to show its
        // completed layout.
        shadowOf(hub).receiveResult(restoreStart, Activity.RESULT_OK, new Intent());
        assertEquals(View.VISIBLE, hub.findViewById(R.id.layout_backup_completed).getVisibility());
    }

    @Test
    public void aRestoreScreenOpenedWhileARestoreRunsStartsNoSecondRestore() throws Exception {
        File zip = backupZip();
        LmdRestoreService restore = bindable(LmdRestoreService.class);
        SeeAllActivity hub = restoreFrom(0);
        shadowOf(hub).receiveResult(shadowOf(hub).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(providerUri(zip)));
        Intent restoreStart = confirmRestore(hub);
        Robolectric.buildActivity(RestoreActivity.class, restoreStart).setup();
        Intent[] started = new Intent[1];
        // The assignment comes before the action check, so the bind records queued ahead are
        // popped and skipped until the actual start appears.
        await(() -> (started[0] = shadowOf(app).getNextStartedService()) != null && started[0].getAction() != null);

        SupportSQLiteDatabase sqlite = LmdDatabase.getInstance(app).getOpenHelper().getWritableDatabase();
        sqlite.beginTransaction(); // the restore waits for it, so it is still running below
        try {
            restore.onStartCommand(started[0], 0, 1);
            // A second restore screen opened with the same intent while the first restore is held
            // by the open transaction.
            Robolectric.buildActivity(RestoreActivity.class, restoreStart).setup();
            assertTrue(ShadowToast.showedToast(app.getString(R.string.restore_is_already_running)));
        } finally {
            sqlite.endTransaction();
        }
        await(() -> shadowOf(restore).isStoppedBySelf());
        // No start with an action remains queued, so the second screen started no second restore.
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) assertNull(next.getAction());
        assertSeedRestored();
    }

    @Test
    public void aBackupZipThatCannotBeCopiedIsNotRestored() throws Exception {
        File zip = backupZip();
        bindable(LmdRestoreService.class);
        SeeAllActivity hub = restoreFrom(0);
        shadowOf(hub).receiveResult(shadowOf(hub).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(providerUri(new File(zip.getParentFile(), "gone.zip"))));
        await(() -> ShadowToast.showedToast("The backup ZIP file could not be copied to app folder."));
        assertNull(hub.getSupportFragmentManager().findFragmentByTag("Confirm Restore"));

        hub = restoreFrom(0);
        shadowOf(hub).receiveResult(shadowOf(hub).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(providerUri(zip)));
        Intent restoreStart = confirmRestore(hub);
        // Deletes the copy the confirm step points at, so the restore screen is opened with a path
        // to a missing file.
        new File(restoreStart.getStringExtra("BACKUP_ZIP_FILE_PATH")).delete();
        RestoreActivity restoring = Robolectric.buildActivity(RestoreActivity.class, restoreStart).setup().get();
        await(restoring::isFinishing);
        // The screen finished without queuing any start with an action, so no restore ran.
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) assertNull(next.getAction());
    }

    @Test
    public void folderPickerRefusesAFolderThatIsNoBackupAndReturnsABackupFolder() throws Exception {
        // A folder inside the restore folder holding only a text file, so it has none of the
        // backup's table files.
        File unzipped = new File(FileStorage.ensureRestoreFolder(), "notes");
        unzipped.mkdirs();
        Files.write(new File(unzipped, "readme.txt").toPath(), "not a backup".getBytes());

        FolderPickerActivity refused = Robolectric.buildActivity(FolderPickerActivity.class,
                new Intent(app, FolderPickerActivity.class).putExtra("location", unzipped.getPath())).setup().get();
        refused.findViewById(R.id.btn_select).performClick();
        assertFalse(refused.isFinishing());

        // The folder a real backup wrote its zip into.
        String backupFolder = backupZip().getParent();
        FolderPickerActivity accepted = Robolectric.buildActivity(FolderPickerActivity.class,
                new Intent(app, FolderPickerActivity.class).putExtra("location", backupFolder)).setup().get();
        accepted.findViewById(R.id.btn_select).performClick();
        assertTrue(accepted.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(accepted).getResultCode());
        // The chosen path comes back in the result's "data" extra.
        assertEquals(backupFolder, shadowOf(accepted).getResultIntent().getStringExtra("data"));
    }

    @Test
    public void providerHandsOutAContentUriForABackupZip() throws Exception {
        File zip = new File(FileStorage.ensureBackupFolder(), "LMD Backup File.zip");
        // Four bytes are enough: the test only compares the file byte for byte and asks the
        // provider for its name.
        Files.write(zip.toPath(), new byte[]{'P', 'K', 3, 4});

        Uri uri = providerUri(zip);
        assertEquals("content", uri.getScheme());
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            // A query with no projection returns the provider's openable columns, one row for the
            // file.
            assertTrue(cursor.moveToFirst());
            assertEquals(zip.getName(), cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        }
        assertArrayEquals(Files.readAllBytes(zip.toPath()), read(app.getContentResolver().openInputStream(uri)));
    }
}
