package com.tortetra.kshitij.restore;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.tortetra.kshitij.R;
import com.tortetra.kshitij.application.LmdApplication;
import com.tortetra.kshitij.db.LmdDatabase;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.Map;

import app.casedetails.ZipHelper;

import app.listener.ProgressListener;

import app.events.RestoreCompletedEvent;

import app.files.FileStorage;

import app.backup.progress.BackupUploader;

/**
 * A foreground service for handling large restore operations.
 */
public class LmdRestoreService extends IntentService {

    /**
     * Bound clients get the service object itself from this binder, so it works only inside the
     * same process.
     */
    private final IBinder binder = new LmdRestoreService.LocalBinder();
    /**
     * Filled by restoreFromSdCard before the upload starts, so a bound activity can list the
     * entries while the restore runs. It stays null until the first restore.
     */
    private Map<String, ProgressListener> fileMap;
    private long startTimeMillis;
    private String actionName;
    private String zipFilePath = null;
    private String parentFolderPath = null;
    private ProgressListener restoreFileDto;
    /**
     * Set in onStartCommand and cleared when a completion event is posted with no other request
     * queued, or when the service is destroyed. Static, so an activity can read it before it has
     * bound, to block Back and a second restore.
     */
    private static volatile boolean isRestoring = false;
    /** Requests started but not yet finished by onHandleIntent. Guarded by this. */
    private int pendingRequests = 0;

    public LmdRestoreService() {
        super("LmdRestoreService");
    }

    /**
     * Returns the channel id for the notification builder. Below API 26 no channel is created and
     * the empty id is returned, which NotificationCompat ignores on those versions.
     */
    private String ensureNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        String CHANNEL_ID = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.backup_notification_channel_name);
            String description = getString(R.string.backup_notification_channel_desc);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            CHANNEL_ID = "RESTORE_DATA_NOTIF_CHANNEL";
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
        return CHANNEL_ID;
    }

    private Notification buildNotification() {
        // build notification for foreground service
        Intent intent = new Intent(this, RestoreActivity.class);
        PendingIntent pendingIntent;
        // From API 31 every PendingIntent must declare its mutability. FLAG_IMMUTABLE fits here
        // because nothing fills in this intent later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(this, 0,
                    intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent =
                    PendingIntent.getActivity(this, 0, intent, 0);
        }

        return new NotificationCompat.Builder(this, ensureNotificationChannel())
                .setContentTitle(getText(R.string.restore_notification_title))
                .setContentText(getText(R.string.restore_notification_message))
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentIntent(pendingIntent)
                .setTicker(getText(R.string.restoring))
                .setOngoing(false)
                .setAutoCancel(true)
                .build();
    }

    /**
     * Runs on the worker thread. The file map is published before the tables are cleared, so the
     * activity can show the entries as soon as it refreshes.
     */
    private void restoreFromSdCard(String parentFolderPath, String jsonFilePth) {

        // Create a FileMap and assign an ID for each file.

        Map<String,ProgressListener> tempFileMap = FileStorage.createDataFileMapAt(parentFolderPath);
        this.fileMap = tempFileMap;
        // Must run before the upload so restored rows are not mixed with existing ones.
        resetDatabase();

        // call restore method here
        BackupUploader backup = new BackupUploader(0L, tempFileMap);
        backup.uploadAllFiles(null);

        // A zip restore also passes through this method. Only a direct SD-card request posts its
        // completion here; restoreFromZip posts its own, so each request gets one completion
        // event.
        if (RestoreActivity.LmdRestoreAction.RESTORE_SDCARD.equals(actionName)) {
            EventBus.getDefault().post(new RestoreCompletedEvent("SD CARD RESTORE",System.currentTimeMillis()));
            synchronized (this) { isRestoring = pendingRequests > 1; }
        }

    }

    /**
     * Extracts the zip next to itself, then restores from that same folder. A null path does
     * nothing.
     */
    private void restoreFromZip(String zipFile, ProgressListener fileDto) {
        if (zipFile == null) return;
        File file = new File(zipFile);
        // The archive's parent folder is both the extraction target and the restore source, so the
        // zip lies among the extracted files.
        String unzipFolderPath = file.getParentFile().getAbsolutePath();
        extractZip(zipFile, unzipFolderPath);
        restoreFromSdCard(file.getParentFile().getAbsolutePath(), null);

        if (RestoreActivity.LmdRestoreAction.RESTORE_FROM_ZIP.equals(actionName)) {
            EventBus.getDefault().post(new RestoreCompletedEvent("CLOUD RESTORE",System.currentTimeMillis()));
            synchronized (this) { isRestoring = pendingRequests > 1; }
        }

    }

    private void resetDatabase() {
        LmdDatabase.getInstance(LmdApplication.getContext()).clearAllTables();
    }

    private void startForegroundNotification() {
        // From API 34 a foreground service must give a type when it starts. DATA_SYNC has to match
        // the type declared for the service.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.TIRAMISU) {
            startForeground(1001, buildNotification());
        } else {

            startForeground(1001, buildNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
            );
        }
    }

    /**
     * The dto travels as an intent extra. ProgressListener must therefore be Parcelable to match
     * the getParcelableExtra read in onHandleIntent.
     */
    public static void startZipRestore(Context context, String filePath, ProgressListener restoreFileDto) {
        Intent intent = new Intent(context, LmdRestoreService.class);
        intent.setAction(RestoreActivity.LmdRestoreAction.RESTORE_FROM_ZIP);
        intent.putExtra(RestoreActivity.LmdRestoreAction.ZIP_FILE_PATH, filePath);
        intent.putExtra(RestoreActivity.LmdRestoreAction.FILE_DTO,  restoreFileDto);
        context.startService(intent);
    }

    /**
     * Unzips the given file into unzipPath and remembers that folder.
     * @param filePath
     */
    private void extractZip(String filePath, String unzipPath) {
        this.parentFolderPath = unzipPath;
        ZipHelper.unzipFiles(filePath,unzipPath);
    }

    public Map<String,ProgressListener> getFileMap() {
        return fileMap;
    }

    public static boolean isRestoreRunning() {
        return isRestoring;
    }

    /*
    ========================================= ***********************************
    ==========================================    Handling Service lifecycle *
    ========================================= ***********************************
     */

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("LmdRestoreService", "Destroying LmdRestoreService");
        isRestoring = false;
    }

    /**
     * This method is invoked on the worker thread with a request to process.
     * Only one Intent is processed at a time, but the processing happens on a
     * worker thread that runs independently from other application logic.
     * So, if this code takes a long time, it will hold up other requests to
     * the same IntentService, but it will not hold up anything else.
     * When all requests have been handled, the IntentService stops itself,
     * so you should not call {@link #stopSelf}.
     *
     * @param intent The value passed to {@link
     *               Context#startService(Intent)}.
     *               This may be null if the service is being restarted after
     *               its process has gone away.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // Requests are handled one at a time, so these fields describe only the current request.
        startTimeMillis = System.currentTimeMillis();

        if (intent != null) {

            actionName = intent.getAction();

            if (RestoreActivity.LmdRestoreAction.RESTORE_SDCARD.equals(actionName)) {
                final String parentFolderPath = intent.getStringExtra(RestoreActivity.LmdRestoreAction.PARENT_FOLDER_PATH);
                final String fileDto = intent.getStringExtra(RestoreActivity.LmdRestoreAction.FILE_DTO);
                restoreFromSdCard(parentFolderPath, fileDto);
            } else if (RestoreActivity.LmdRestoreAction.RESTORE_FROM_ZIP.equals(actionName)) {
                zipFilePath = intent.getStringExtra(RestoreActivity.LmdRestoreAction.ZIP_FILE_PATH);
                restoreFileDto = intent.getParcelableExtra(RestoreActivity.LmdRestoreAction.FILE_DTO);
                restoreFromZip(zipFilePath, restoreFileDto);
            }
        }
        // Drops the notification when this request ends. IntentService stops itself once its queue
        // is empty.
        synchronized (this) { pendingRequests--; }
        stopForeground(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("LmdRestoreService", "Inside LmdRestoreService onStartCommand");
        // Runs on the main thread before the intent is queued, so isRestoreRunning is already true
        // while the work waits for the worker thread.
        synchronized (this) { pendingRequests++; isRestoring = true; }
        startForegroundNotification();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * This is the binder class to access this service from the Activity (or any other component)
     */
    public class LocalBinder extends Binder {
         LmdRestoreService getService() {
            return LmdRestoreService.this;
        }
    }
}
