/*
 * Runs one restore per screen, either from Google Drive or from a zip on local storage, and hands
 * the actual restore to LmdRestoreService. The Drive path goes sign-in, then onDriveReady, the
 * file picker, onActivityResult, resolving the picked document, fetching its metadata and
 * downloading it. The local path copies the zip given in the "BACKUP_ZIP_FILE_PATH" extra instead.
 * Both paths put the zip at a folder and file named from backupTimestamp, then call
 * startRestoreService. The activity binds to the service to read its file map and listens on
 * EventBus for progress and completion events. Back is blocked while the service's static
 * restoring flag is set.
 */
package com.tortetra.kshitij.restore;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.Task;
import com.tortetra.kshitij.R;
import com.tortetra.kshitij.application.LmdApplication;
import com.tortetra.kshitij.backup.drive_new.BaseDriveRESTActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.casedetails.FontHelper;
import app.casedetails.NetworkUtil;

import app.listener.ProgressListener;

import org.greenrobot.eventbus.ThreadMode;

import app.events.ProgressEvent;
import app.events.RestoreCompletedEvent;

import app.files.FileStorage;

import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsLogger;

import app.backup.BackupProgressAdapter;

public class RestoreActivity extends BaseDriveRESTActivity {
    // smaller chunk size when testing is enabled
    private static final int chunkSize = LmdApplication.getContext().getString(R.string.enable_testing).equalsIgnoreCase("true") ? 64
            : 1024;

    /**
     * Shared keys: the activity reads them as its "action_mode" extra, and the service reads them
     * as intent actions and extra names.
     */
    public static class LmdRestoreAction {

        /**
         * Serves as the Drive mode of this activity and as the service action for every zip
         * restore started here, including local zips, because startZipRestore always sets it.
         */
        public static final String RESTORE_FROM_ZIP = "com.tortetra.kshitij.restore.action.RESTORE_FROM_ZIP";
        /**
         * An activity mode only: the service does not handle this action, so the activity turns it
         * into a RESTORE_FROM_ZIP request after copying the zip.
         */
        public static final String RESTORE_FROM_ZIP_VIA_SDCARD = "com.tortetra.kshitij.restore.action.RESTORE_FROM_ZIP_VIA_SDCARD";
        /**
         * Service action for restoring an already extracted folder, whose location is passed in
         * PARENT_FOLDER_PATH.
         */
        public static final String RESTORE_SDCARD = "com.tortetra.kshitij.restore.action.RESTORE_SDCARD";
        public static final String PARENT_FOLDER_PATH = "com.tortetra.kshitij.restore.extra.PARENT_FOLDER_PATH";
        /**
         * For zip restores this carries a ProgressListener that describes the zip file.
         */
        public static final String FILE_DTO = "com.tortetra.kshitij.restore.extra.FILE_DTO";
        public static final String ZIP_FILE_PATH = "com.tortetra.kshitij.restore.extra.ZIP_FILE_PATH";

    }

    private static final String LOG_TAG = "RestoreActivity";
    private Toolbar toolbar;
    private ImageView backButton, moreButton;
    private TextView titleView;
    private Handler handler;
    private ProgressBar progressBar;
    private CardView progressCard;
    private TextView percentView;
    private TextView dialogTitleView;
    private TextView dialogSubtitleView;
    /**
     * Set once in onCreate and used for both names, so a value T gives the file <restore
     * folder>/T/T.zip.
     */
    private long backupTimestamp;
    private File restoreFolder;
    /**
     * Assigned before any download or copy starts. startRestoreService dereferences it, so it must
     * not be null when the restore is started.
     */
    private File zipFile;
    private TextView infoView;
    private View noDataLayout;
    private ImageView iconView;
    private TextView messageView;
    private Button actionButton;
    private RecyclerView recyclerView;
    private BackupProgressAdapter restoreAdapter;
    /**
     * The same list instance is handed to the adapter in onCreate. refreshRestoreList replaces it
     * with a fresh snapshot of the service's file map.
     */
    private List<ProgressListener> restoreItems = new ArrayList<>();
    /**
     * Stays null when the "action_mode" extra is absent, in which case no UI mode is configured
     * and no restore is started.
     */
    private String actionMode = null;

    private LmdRestoreService restoreService;

    /**
     * Set both optimistically by bindRestoreService and by onServiceConnected. It gates unbinding
     * and list refreshes.
     */
    private boolean isServiceBound;
    /**
     * Keeps restoreService so the file map can be read. onServiceDisconnected
     * leaves restoreService set.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.e(LOG_TAG, "onServiceConnected: Connection is established. ");
            // The cast holds because the service returns its own LocalBinder from onBind and runs
            // in this process.
            LmdRestoreService.LocalBinder binder = (LmdRestoreService.LocalBinder) service;
            restoreService = binder.getService();
            isServiceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            isServiceBound = false;
        }
    };

    /**
     * Static accessor so that RestoreProgressUpdater, in the same package, can reach the private
     * progress bar.
     */
    static ProgressBar getProgressBar(RestoreActivity activity) {
        return activity.progressBar;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the register in onResume, so events reach this activity only between resume
        // and pause. A non-sticky completion event posted while paused is not delivered here.
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN delivery moves events posted from the service's worker thread onto the UI thread, so
     * the handler may touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProgressEvent(ProgressEvent event) {
        // Events are dispatched on the type string, and unknown types are ignored. For the
        // JSON-reading type the logged progress is kept as is when it equals 100 and is otherwise
        // scaled, so 0.42 logs as 42.
        if (event.getType().equals("TYPE_READING_JSON_FILE")) {
            Log.e(LOG_TAG,
                    "File READ progress changed: total=" + (int) event.getTotal() + " progress="
                            + (int) (event.getProgress() == 100.0f ? event.getProgress() : event.getProgress() * 100.0f));

            // Pulls the service's current file map into the list each time a reading event
            // arrives.
            refreshRestoreList();
            event.getStatus();
        } else if (event.getType().equals("TYPE_DOWNLOADING_ZIP_FILE")) {
            Log.d(LOG_TAG, "onProgressEvent: =ProgressEvent.TYPE_DOWNLOADING_ZIP_FILE.  showing DOWNLOADING file dialog");

            dialogTitleView.setText(event.getTitle());
            dialogSubtitleView.setText(event.getMessage());
            percentView.setText(getString(R.string.downloading_file_x_percent, String.valueOf(event.getProgress() / event.getTotal() == 0.0f ? 1.0f : event.getTotal())));
            dialogSubtitleView.setText(getString(R.string.file_is_being_downloaded_plz_wait));
            // Status 2 shows the progress card and status 3 hides it. Any other status leaves
            // visibility unchanged, and the same rule holds in the two branches below.
            if (event.getStatus() == 2) {
                progressCard.setVisibility(View.VISIBLE);
            } else if (event.getStatus() == 3) {
                progressCard.setVisibility(View.GONE);
            }
        } else if (event.getType().equals("TYPE_WRITING_ZIP_FILE")) {
            Log.d(LOG_TAG, "onProgressEvent: =ProgressEvent.TYPE_WRITING_ZIP_FILE.  showing SAVING file dialog");

            dialogTitleView.setText(event.getTitle());
            dialogSubtitleView.setText(event.getMessage());
            // Writing and extracting have no measurable progress, so the bar spins instead of
            // filling.
            progressBar.setIndeterminate(true);
            percentView.setText(getString(R.string.saving));
            if (event.getStatus() == 2) {
                progressCard.setVisibility(View.VISIBLE);
            } else if (event.getStatus() == 3) {
                progressCard.setVisibility(View.GONE);
            }
        } else if (event.getType().equals("TYPE_EXTRACTING_ZIP_FILE")) {
            Log.d(LOG_TAG, "onProgressEvent: =ProgressEvent.TYPE_EXTRACTING_ZIP_FILE.  showing EXTRACTING file dialog");

            dialogTitleView.setText(event.getTitle());
            dialogSubtitleView.setText(event.getMessage());
            progressBar.setIndeterminate(true);
            percentView.setText(getString(R.string.saving));
            dialogSubtitleView.setText(getString(R.string.zip_file_is_being_extacted_may_take_seconds));
            if (event.getStatus() == 2) {
                progressCard.setVisibility(View.VISIBLE);
            } else if (event.getStatus() == 3) {
                progressCard.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Any completion type ends the screen with RESULT_OK.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRestoreCompleted(RestoreCompletedEvent restoreEvent) {
        Log.d(LOG_TAG,"Restore completed " + restoreEvent.getRestoreType() + " Refreshing Adapter");
        finishWithResult(RESULT_OK);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // BIND_AUTO_CREATE creates the service if needed, so binding works even before a restore
        // has been started. Its worker only runs for intents delivered through startService.
        bindRestoreService();

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unbindRestoreService();
    }

    /**
     * The picked file comes back through onActivityResult, where request code 2 handles the
     * returned document URI.
     */
    protected void retryDriveSetup() {
        openFilePicker();
    }

    @Override
    protected void onDriveReady() {
        Log.d(LOG_TAG, "inside onDriveClientReady callback");
        noDataLayout.setVisibility(View.GONE);
        retryDriveSetup();
    }

    @Override
    protected void onFolderReady(com.google.api.services.drive.model.File createdFolder) {
        Log.d(LOG_TAG, "onFinalBackupFolderReady: inside the method callback");
    }

    @Override
    protected void onSignInResultFailed(int requestCode, int resultCode, Intent data) {
        Log.e(LOG_TAG, "onGoogleSignInFailure: inside the method callback");
        // The activity stays open, so in Drive mode the user can press the sign-in button again.
        noDataLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onSignOutComplete(Task<Void> task, Exception e) {
        Log.d(LOG_TAG, "Inside onSignOutGoogleAccount");
    }

    @Override
    protected void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    private void onZipFileFound(com.google.api.services.drive.model.File metadata) {
        // The card is shown before the download starts, so it is visible while the file is
        // fetched.
        progressCard.setVisibility(View.VISIBLE);
        downloadZipFromDrive(metadata);
    }

    private void onZipFileNotFound(Exception exception) {
        Log.e(LOG_TAG, "Unable to find file on Drive", exception);
        noDataLayout.setVisibility(View.VISIBLE);
        showToast(getString(R.string.zip_file_not_found));
        // Lookup failure ends the screen without starting any restore.
        finish();
    }

    private void onDriveFileResolved(Pair<String, String> result) {
        String fileId = result.first;
        String fileName = result.second;
        // The picked document's id is used to fetch its Drive metadata, and that metadata is what
        // downloadZipFromDrive needs.
        getFileById(fileId)
                .addOnSuccessListener(this::onZipFileFound)
                .addOnFailureListener(this::onZipFileNotFound);
    }

    private void onFileSelectionFailed(Exception exception) {
        Log.e(LOG_TAG, "Unable to find URI of file from file picker.", exception);
        Log.e(LOG_TAG, "No folder selected", exception);
        noDataLayout.setVisibility(View.VISIBLE);
        showToast(getString(R.string.folder_not_selected));
        finish();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Code 1 is passed to the base class. Code 2 is handled here, and other codes are ignored
        // without calling super.
        switch (requestCode) {
            case 1:
                super.onActivityResult(requestCode, resultCode, data);
                break;
            case 2:
                // A cancelled picker or an empty result does nothing, which leaves the activity
                // open on its current state.
                if (resultCode == RESULT_OK && data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        openDocument(uri)
                                .addOnSuccessListener(this::onDriveFileResolved)
                                .addOnFailureListener(this::onFileSelectionFailed);
                    } else {
                        Log.e(LOG_TAG, "onActivityResult: File uri is NULL");
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The static flag is read, so this works before the service is bound. The toolbar back
        // icon also goes through this check.
        if (isRestoreRunning()) {
            Toast.makeText(this, getResources().getString(R.string.warning_restoin_operation_is_running), Toast.LENGTH_SHORT).show();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Runs once the local zip has been copied into the restore folder. The service then restores
     * from zipFile. A failed copy (null path) starts no restore.
     */
    private void onZipCopied(String targetPath) {
        if (targetPath == null) {
            showToast("The backup ZIP file could not be copied to app folder.");
            finish();
            return;
        }
        // startRestoreService uses the zipFile field set in onCreate, not targetPath.
        noDataLayout.setVisibility(View.GONE);
        startRestoreService();

    }

    /**
     * Called only from the download success listener with 100. It sets the bar through the handler
     * and posts a downloading event with status 2, which shows the card, then starts the restore.
     */
    private void onDownloadProgress(int progress, File downloadedFile) {
        Log.d(LOG_TAG, String.format("Loading progress: %d percent", progress));
        // Call the RestoreProgressUpdater to update the progress bar with the current progress
        handler.post(new RestoreProgressUpdater(RestoreActivity.this, progress));
        // Update the progress card about the level of operations
        EventBus.getDefault().post(new ProgressEvent("TYPE_DOWNLOADING_ZIP_FILE",getString(R.string.downloading_file_from_cloud),
                getString(R.string.please_wait_while_we_donwload),null,100.0f, progress, 2));
        Log.d(LOG_TAG, "onSuccess: Zip file content downloaded successfully.");
        // When this guard returns, the restore is not started and the activity stays open.
        if (zipFile == null) {
            Toast.makeText(this, getString(R.string.couldnt_find_downloaded_fie), Toast.LENGTH_SHORT).show();
            return;
        }
        startRestoreService();
    }

    private void onDownloadFailed(Exception exception) {
        Log.e(LOG_TAG, "Unable to download zip file.", exception);
        showToast(getString(R.string.read_failed));
        finish();
    }

    /**
     * Creates the timestamped folder and target file, then downloads asynchronously. Success goes
     * to onDownloadProgress and failure to onDownloadFailed.
     */
    private void downloadZipFromDrive(com.google.api.services.drive.model.File driveFile) {
        try {
            restoreFolder = new File(FileStorage.ensureRestoreFolder() + File.separator + backupTimestamp);
            // The result of mkdirs is not checked; an unusable folder surfaces later as a download
            // failure.
            restoreFolder.mkdirs();
            zipFile = new File(restoreFolder, backupTimestamp + ".zip");

            // download the drive file into the zip file of the restore folder
            downloadDriveFile(driveFile.getId(), zipFile)
                    .addOnSuccessListener(file -> onDownloadProgress(100, file))
                    .addOnFailureListener(this::onDownloadFailed);

        } catch (Exception e) {
            // Only synchronous setup errors land here. Unlike the other failure paths, the
            // activity stays open.
            e.printStackTrace();
            Log.e(LOG_TAG, "retrieveContentsWithProgress: Couldn't create folder using millisecond filename");
            Toast.makeText(this, getString(R.string.coulsnt_create_folder_on_sd_card), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the toolbar and views must be looked up before configureActionUi
        // writes into them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restore);
        setupToolbar();

        handler = new Handler();
        // A recreated activity gets a new timestamp and therefore a new restore folder.
        backupTimestamp = System.currentTimeMillis();
        infoView = findViewById(R.id.tv_info);
        noDataLayout = findViewById(R.id.layout_no_data_found);
        iconView = findViewById(R.id.iv_icon);
        messageView = findViewById(R.id.tv_message);
        actionButton = findViewById(R.id.btn_action);
        progressCard = findViewById(R.id.layout_download_progress);
        dialogTitleView = findViewById(R.id.tv_dialog_title);
        percentView = findViewById(R.id.tv_percent);
        dialogSubtitleView = findViewById(R.id.tv_dialog_subtitle);
        progressBar = findViewById(R.id.progressBar);
        progressBar.setIndeterminate(true);
        recyclerView = findViewById(R.id.rv_list);
        // The list stays hidden until refreshRestoreList runs while the service is bound.
        recyclerView.setVisibility(View.GONE);

        // Initialize and set the layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // initialize and set the adapter
        restoreAdapter = new BackupProgressAdapter(this,restoreItems);
        recyclerView.setAdapter(restoreAdapter);

        FontHelper.setButtonFont(this, actionButton, "ObjektivMk1_Trial_Rg.ttf");

        if (getIntent() != null && getIntent().getStringExtra("action_mode") != null) {
            actionMode = getIntent().getStringExtra("action_mode");
        }
        configureActionUi(actionMode);

        // While a restore is already running, no second one is started, whatever the mode.
        if (isRestoreRunning()) {
            Toast.makeText(this, getString(R.string.restore_is_already_running), Toast.LENGTH_SHORT).show();
            refreshRestoreList();
        } else {
            if (LmdRestoreAction.RESTORE_FROM_ZIP.equals(actionMode)) {
                // connect to cloud
                // then download zip file
                if (NetworkUtil.isNetworkAvailable()) {
                    // Sign-in success continues in onDriveReady, which opens the file picker.
                    signInToDrive();
                } else {
                    Toast.makeText(this, getString(R.string.network_not_available), Toast.LENGTH_SHORT).show();
                }
            } else if (LmdRestoreAction.RESTORE_FROM_ZIP_VIA_SDCARD.equals(actionMode)) {
                // do the following steps
                // 1. find the file needed to be restored
                // 2. obtain the full path of the file
                // 3. create a folder and copy the full path file to that folder
                // 4. start the service and pass the above full path file to that service
                progressCard.setVisibility(View.GONE);
                Intent intent1 = getIntent();
                // Without the source path the screen stays open, with a toast and no restore.
                if (intent1 == null || intent1.getStringExtra("BACKUP_ZIP_FILE_PATH") == null) {
                    Toast.makeText(this,"Backup zip file path does not exist for SD card backup.",Toast.LENGTH_SHORT).show();
                    return;
                }
                restoreFolder = new File(FileStorage.ensureRestoreFolder() + File.separator + backupTimestamp);
                restoreFolder.mkdirs();
                zipFile = new File(restoreFolder, backupTimestamp + ".zip");

                try {
                    // The empty target file is created first, so an IOException here ends the
                    // screen before any copy begins.
                    if (!zipFile.exists()) {
                        zipFile.createNewFile();
                    }
            /*
            originalFile: path to the original file
            zipFile: path to the new file where the original file needs to be copied
             */

                    String inFilePath = getIntent().getStringExtra("BACKUP_ZIP_FILE_PATH");
                    // The copy runs asynchronously and reports its result to onZipCopied, with
                    // null on failure.
                    FileStorage.copyFileAsync(new File(inFilePath), zipFile, this::onZipCopied);
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e(LOG_TAG, "onCreate: Couldn't create target zip file in restore folder", e);
                    showToast(getString(R.string.coulsnt_create_folder_on_sd_card));
                    finish();
                }
            }
        }
    }

    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar( toolbar );
        backButton = toolbar.findViewById(R.id.iv_back);
        titleView = toolbar.findViewById(R.id.tv_title);
        moreButton = toolbar.findViewById(R.id.iv_more);
        backButton = toolbar.findViewById(R.id.iv_back);

        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getResources().getString(R.string.title_activity_restore));
        // The toolbar back icon routes through onBackPressed, so the running-restore block also
        // applies to it.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void refreshRestoreList() {
        // Nothing happens until bound and until the service has built its file map.
        if (isServiceBound) { // if the service is already bound

            recyclerView.setVisibility(View.VISIBLE);

            if (restoreService != null) {
                if (restoreService.getFileMap() != null) {
                    Collection<ProgressListener> compatibleList = null;
                    compatibleList = restoreService.getFileMap().values();
                    // The values are copied into a new list, so later map changes show only on the
                    // next refresh. The cast below holds because an ArrayList was just assigned.
                    restoreItems = new ArrayList<>(compatibleList);
                    restoreAdapter.setItems((ArrayList<ProgressListener>) restoreItems);
                    restoreAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void configureActionUi(final String mode) {
        // Both SD card modes show a "please wait" button with no click handler. Any other mode
        // that is not RESTORE_FROM_ZIP leaves the layout's defaults.
        if (LmdRestoreAction.RESTORE_SDCARD.equals(mode) || LmdRestoreAction.RESTORE_FROM_ZIP_VIA_SDCARD.equals(mode)) {
            // configure UI for SD card restore
            titleView.setText(getString(R.string.restore_from_sd_card_1));
            infoView.setText(getString(R.string.restoring_from_sd_card_dont_press_back));
            // info text
            iconView.setImageResource(R.drawable.ic_sd_card_black_24dp);
            messageView.setText(getString(R.string.preparing_to_restore));
            actionButton.setText(R.string.please_wait);
            actionButton.setOnClickListener(null);
        } else if (LmdRestoreAction.RESTORE_FROM_ZIP.equals(mode)) {
            titleView.setText(getString(R.string.restore_from_drive_1));
            infoView.setText(getString(R.string.restoring_from_drive_dont_press_back));
            iconView.setImageResource(R.drawable.ic_cloud_48dp);
            messageView.setText(getString(R.string.preparing_to_restore)); // we need to download the zip file from the drive
            actionButton.setText(getString(R.string.sign_in));

            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetworkUtil.isNetworkAvailable()) {
                        signInToDrive();
                        AnalyticsLogger.logEvent(RestoreActivity.this, AnalyticsEvent.DRIVE_SIGN_IN_BTN_PRESSED);
                    } else {
                        Toast.makeText(RestoreActivity.this, getString(R.string.network_not_available), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Delegates to the service's static flag, so it can be checked before binding.
     */
    private boolean isRestoreRunning() {
        return LmdRestoreService.isRestoreRunning();
    }

    /**
     * Sends the zip to the service, then binds so the list can be read. The
     * list is refreshed again on TYPE_READING_JSON_FILE events, after the service has filled its
     * file map.
     */
    private void startRestoreService() {
        String parentALlFilePath = zipFile.getParent();
        // The descriptor travels as the FILE_DTO extra, which the service reads with
        // getParcelableExtra.
        ProgressListener zipfileInfoDto = new ProgressListener();
        zipfileInfoDto.setFilePath(zipFile.getAbsolutePath());
        zipfileInfoDto.setFileName(zipFile.getName());
        zipfileInfoDto.setMimeType("application/zip");
        zipfileInfoDto.setBackupTime(String.valueOf(backupTimestamp));
        zipfileInfoDto.setParentFolderPath(zipFile.getParent());
        // Starting the service before binding makes the work a started request that runs in the
        // foreground and does not depend on the binding.
        LmdRestoreService.startZipRestore(this,zipFile.getAbsolutePath(), zipfileInfoDto);
        bindService(new Intent(this, LmdRestoreService.class), serviceConnection, Context.BIND_AUTO_CREATE); // bind the restore service
        refreshRestoreList();
    }

    private void finishWithResult(int result) {
        // The result intent carries no data; only the result code matters.
        Intent returnIntent = new Intent();
        setResult(result, returnIntent);
        finish();
    }

    void bindRestoreService() {
        bindService(new Intent(this, LmdRestoreService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        // Set before onServiceConnected has run, so restoreService may still be null;
        // refreshRestoreList checks for that.
        isServiceBound = true;
    }

    void unbindRestoreService() {
        // The guard avoids unbindService on a connection that was never bound, which Android
        // rejects with IllegalArgumentException.
        if (isServiceBound) {
            unbindService(serviceConnection);
            isServiceBound = false;
        }
    }
}
