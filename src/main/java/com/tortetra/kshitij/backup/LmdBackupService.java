/*
 * Runs backup jobs one intent at a time on the IntentService worker thread, as a foreground
 * service with a notification. The static helpers build explicit intents: the action picks the
 * SD-card or Google Drive path, and the extras carry the request source. onStartCommand marks the
 * service running and stamps the start id into the intent. onHandleIntent then dispatches by
 * action, and afterwards drops the foreground notification and calls stopSelf with that id. Both
 * handlers build a file map via FileStorage, run BackupExporter on it and post EventBus events.
 * Bound clients reach the instance through LocalBinder to read running and the map.
 */
package com.tortetra.kshitij.backup;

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
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.tortetra.kshitij.R;
import com.tortetra.kshitij.backup.drive.DriveBackupActivity;

import backup.BackupExporter;
import app.backup2.DriveRestHelper;
import app.events.BackupEvent;
import app.events.ProgressEvent;
import app.files.FileStorage;
import org.greenrobot.eventbus.EventBus;
import app.listener.ProgressListener;
import app.casedetails.NetworkUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class LmdBackupService extends IntentService {

  public static final String TAG = "LmdBackupService";
  /**
   * Both startForeground calls use this id, so each run replaces the same notification.
   */
  public final static int BACKUP_NOTIFY_ID = 1000;
  private final IBinder binder = new LocalBinder();
  /**
   * Set true in onStartCommand on the main thread, and set false after each handler and in
   * onDestroy; bound clients read it through isRunning.
   */
  private boolean running = false;
  /**
   * Reset at the start of every handled intent and passed both to FileStorage.createDataFileMap
   * and to BackupExporter, so both see the same timestamp for one run.
   */
  private long startTime;
  /**
   * The action of the intent being handled; the handlers compare it to decide whether to post the
   * "FULL BACK-UP COMPLETED" event.
   */
  private String action;
  /**
   * Replaced on each backup. Its "zip_file_dto" entry is put in events, used for the direct
   * upload, and handed to DriveBackupActivity; it stays null until the first backup on this
   * instance.
   */
  private HashMap<String, ProgressListener> backupData;
  /**
   * Copied from the intent extra. The value "auto_backup_task" (ignoring case) selects the direct
   * Drive upload instead of opening DriveBackupActivity.
   */
  private String backupRequestSource;

  public LmdBackupService() {
    super("LmdBackupService");

  }

  /**
   * On API 26+ a notification must name a channel, so this creates one with a fixed id and returns
   * that id. Creating an existing channel again only refreshes its name and description. Older
   * releases have no channels, so none is created there.
   */
  private String ensureNotificationChannel() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      CharSequence name = getString(R.string.backup_notification_channel_name);
      String description = getString(R.string.backup_notification_channel_desc);
      String channelId = "BACKUP_DATA_NOTIF_CHANNEL";
      int importance = NotificationManager.IMPORTANCE_DEFAULT;
      NotificationChannel channel = new NotificationChannel(channelId, name, importance);
      channel.setDescription(description);

      NotificationManager notificationManager = getSystemService(NotificationManager.class);
      notificationManager.createNotificationChannel(channel);
      return channelId;
    }
    return "";
  }

  /**
   * The action must match the G_DRIVE check in onHandleIntent, and the extra keys must match the
   * ones read there, or the intent is handled as a no-op.
   */
  public static Intent buildGDriveBackupIntent(Context context, String backupRequestSource, String param2) {
    Log.d(TAG, "Building Google Drive Backup Intent ");
    Intent intent = new Intent(context, LmdBackupService.class);
    intent.setAction("com.tortetra.kshitij.backup.action.G_DRIVE_BACKUP");
    intent.putExtra("com.tortetra.kshitij.backup.extra.BACKUP_REQUEST_SOURCE", backupRequestSource);
    intent.putExtra("com.tortetra.kshitij.backup.extra.PARAM2", param2);
    return intent;
  }

  private Notification buildNotification() {

    Intent notifyIntent = new Intent(this, BackupActivity.class);

    PendingIntent notifyPendingIntent;
    // Android 12 (API 31) and later require an explicit mutability flag on a PendingIntent; the
    // intent is never filled in later, so it is immutable.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      notifyPendingIntent = PendingIntent.getActivity(this, 0, notifyIntent,
          PendingIntent.FLAG_IMMUTABLE);
    } else {
      notifyPendingIntent = PendingIntent.getActivity(this, 0, notifyIntent,0);
    }

    String channelId = ensureNotificationChannel();
    CharSequence title = getText(R.string.backup_notification_title);
    CharSequence contentText = getText(R.string.backup_notification_message);
    CharSequence ticker = getText(R.string.backing_up);
    // Auto-cancel makes a tap open BackupActivity and dismiss the notification.
    NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
        .setContentTitle(title)
        .setContentText(contentText)
        .setSmallIcon(R.drawable.ic_launcher)
        .setContentIntent(notifyPendingIntent)
        .setTicker(ticker)
        .setOngoing(false)
        .setAutoCancel(true);
    return builder.build();
  }

  public static Intent buildSdCardBackupIntent(Context context, String backupRequestSource, String param2) {
    Log.d(TAG, "Building SD Card Backup Intent ");
    Intent intent = new Intent(context, LmdBackupService.class);
    intent.setAction("com.tortetra.kshitij.backup.action.SD_CARD_BACKUP");
    intent.putExtra("com.tortetra.kshitij.backup.extra.BACKUP_REQUEST_SOURCE", backupRequestSource);
    intent.putExtra("com.tortetra.kshitij.backup.extra.PARAM2", param2);
    return intent;
  }

  /**
   * Creates the backup and then uploads it to Google Drive, either directly for an
   * automatic backup or through {@link DriveBackupActivity} for a user request.
   */
  private void handleGDriveBackup(String backupRequestSource, String param2) {
    // The exporter gets this same map instance, which is later read for its "zip_file_dto" entry.
    backupData = FileStorage.createDataFileMap(startTime);
    BackupExporter backupExporter = new BackupExporter(startTime, backupData);
    backupExporter.startBackup(null);
    EventBus.getDefault().post(new ProgressEvent(5));
    // This handler is only called from the G_DRIVE branch of onHandleIntent, so the completion
    // event is posted on every Drive backup.
    if ("com.tortetra.kshitij.backup.action.G_DRIVE_BACKUP".equals(action)) {
      EventBus.getDefault().post(
          new BackupEvent("FULL BACK-UP COMPLETED", System.currentTimeMillis(), backupData.get("zip_file_dto")));
    }
    FileStorage.resetDataFileMap(backupData);
    running = false;
    // With no network the upload step is skipped and only a short toast is shown; the local backup
    // above has already run.
    if (NetworkUtil.isNetworkAvailable()) {
      if ("auto_backup_task".equalsIgnoreCase(this.backupRequestSource)) {
        Set<Scope> requiredScopes = new HashSet<>(1);
        requiredScopes.add(new Scope("https://www.googleapis.com/auth/drive.file"));

        GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(this);
        // The account must have granted the Drive file scope. If not, the auto path only logs: it
        // neither uploads nor opens the activity.
        if (signInAccount != null && signInAccount.getGrantedScopes().containsAll(requiredScopes)) {
          // Your app is authorized, we can proceed
          Log.d(TAG, "handleActionGDriveBackup: User is logged in. Launching DriveBackupSctivity");
          // Passes the zip entry's file id, or null when the map holds no "zip_file_dto" entry.
          DriveRestHelper.getInstance(this).saveAutoBackupZipOnDrive2(backupData.get("zip_file_dto") != null ? backupData.get("zip_file_dto").getFileId() : null);
          EventBus.getDefault().post(
              new BackupEvent("CLOUD BACK-UP", System.currentTimeMillis(), backupData.get("zip_file_dto")));
        } else {
          Log.e(TAG, "handleActionGDriveBackup: Aborting openeing drive backup activity, user is NOT looged in.");

        }
      } else {
        Log.d(TAG, "handleActionGDriveBackup:BackupReqSource is USER_ACATION . Launching DriveBackupSctivity");
        // User-started backups upload through DriveBackupActivity, which signs in and shows
        // progress.
        openDriveBackupActivity();
      }
    } else {
      Toast.makeText(this, getString(R.string.network_not_available), Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Creates the backup on the SD card; the exporter records when it was made, only on success.
   */
  private void handleSdCardBackup(String backupRequestSource, String param2) {
    backupData = FileStorage.createDataFileMap(this.startTime);

    BackupExporter backupExporter = new BackupExporter(this.startTime, backupData);
    backupExporter.startBackup(null);

    EventBus.getDefault().post(new ProgressEvent(5));

    // This event is posted on every SD backup. The action check below also holds for every call
    // that comes from onHandleIntent, so the completion event and the Gmail-attach event follow.
    EventBus.getDefault().post(
        new BackupEvent("SD CARD BACK-UP", System.currentTimeMillis(), backupData.get("zip_file_dto")));
    if("com.tortetra.kshitij.backup.action.SD_CARD_BACKUP".equals(action)){
      EventBus.getDefault().post(
          new BackupEvent("FULL BACK-UP COMPLETED", System.currentTimeMillis(), backupData.get("zip_file_dto")));
      EventBus.getDefault().post(new BackupEvent("FULL_BACKUP_COMPLETED_ATTACH_TO_GMAIL", System.currentTimeMillis(), backupData.get("zip_file_dto")));
    }
    running = false;
  }

  private void openDriveBackupActivity() {
    // createIntent adds FLAG_ACTIVITY_NEW_TASK, which is needed to start an activity from a
    // service context. The activity reads the map back from the "all_files" extra, and the request
    // source lets it tell auto backups from user requests.
    Intent intent = DriveBackupActivity.createIntent(null, backupData);
    intent.putExtra("com.tortetra.kshitij.backup.extra.BACKUP_REQUEST_SOURCE", this.backupRequestSource);
    this.startActivity(intent);
  }

  private void startForegroundNotification() {
    // Android 14 (above API 33) requires a foreground service type, so the data-sync type is
    // passed there; older releases use the two-argument form.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
      startForeground(BACKUP_NOTIFY_ID, buildNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
    } else {
      startForeground(BACKUP_NOTIFY_ID, buildNotification());
    }
  }

  /**
   * Starts this service to back up to Google Drive.
   */
  public static void startGDriveBackup(Context context, String backupRequestSource, String param2) {
    Log.d(TAG, "Building and STARTING G DRIVE Backup Intent ");
    Intent actionIntent = LmdBackupService.buildGDriveBackupIntent(context, backupRequestSource, param2);
    context.startService(actionIntent);
  }

  /**
   * Whatever the API level, the service is started with the intent from buildSdCardBackupIntent.
   */
  public static void startSdCardBackup(Context context, String backupRequestSource, String param2) {
    Log.d(TAG, "STARTING:- SD Card Backup Service ");
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      Log.d(TAG, "Build.VERSION.SDK_INT >= Build.VERSION_CODES.N.   enqueuing Work for device");
      Intent intent = new Intent();
      intent.setAction("com.tortetra.kshitij.backup.action.SD_CARD_BACKUP");

    } else {
      Log.d(TAG, "Build.VERSION.SDK_INT SMAlLER THAN Build.VERSION_CODES.N.   Starting a service ");
    }
    Intent actionIntent = LmdBackupService.buildSdCardBackupIntent(context, backupRequestSource,
        param2);
    context.startService(actionIntent);

  }

  public Map<String, ProgressListener> getBackupData() {
    return backupData;
  }

  public boolean isRunning() {
    return running;
  }

  @Override
  public IBinder onBind(Intent intent) {
    return binder;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    Log.e(TAG, "Destroying LmdBackupService");
    running = false;
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    Log.d(TAG, "Inside LmdBackupService ->  onHandleWork()");
    // Posted again for each queued intent, because the previous intent ended with
    // stopForeground(true), which removed the notification.
    startForegroundNotification();
    this.startTime = System.currentTimeMillis();
    if (intent != null) {
      action = intent.getAction();
      if ("com.tortetra.kshitij.backup.action.FULL_BACKUP".equals(action)) {
        Log.d(TAG, "action is ACTION_FULL_BACKUP: STARTTING FULL BACKUP");
        this.backupRequestSource = intent.getStringExtra("com.tortetra.kshitij.backup.extra.BACKUP_REQUEST_SOURCE");
        final String param2 = intent.getStringExtra("com.tortetra.kshitij.backup.extra.PARAM2");
      } else if ("com.tortetra.kshitij.backup.action.SD_CARD_BACKUP".equals(action)) {
        Log.d(TAG, "action is ACTION_SD_CARD_BACKUP: STARTTING SD CARD BACKUP");
        this.backupRequestSource = intent.getStringExtra("com.tortetra.kshitij.backup.extra.BACKUP_REQUEST_SOURCE");
        final String param2 = intent.getStringExtra("com.tortetra.kshitij.backup.extra.PARAM2");
        handleSdCardBackup(this.backupRequestSource, param2);
      } else if ("com.tortetra.kshitij.backup.action.G_DRIVE_BACKUP".equals(action)) {
        Log.d(TAG, "action is ACTION_G_DRIVE_BACKUP: STARTTING G DRIVE BACKUP");
        this.backupRequestSource = intent.getStringExtra("com.tortetra.kshitij.backup.extra.BACKUP_REQUEST_SOURCE");
        final String param2 = intent.getStringExtra("com.tortetra.kshitij.backup.extra.PARAM2");
        handleGDriveBackup(this.backupRequestSource, param2);
      }
    }

    // Removes the notification once this intent's work is done.
    stopForeground(true);
    if (intent != null) {
      // stopSelf(int) stops the service only if the id is the latest start id, so intents queued
      // later still run. Falls back to -1 when the extra is absent.
      stopSelf(intent.getIntExtra("com.tortetra.kshitij.backup.extra.START_ID", -1));
    }
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    Log.d(TAG, "Inside LmdBackupService onStartCommand");
    // Marked on the main thread as soon as the intent is queued, before the worker thread handles
    // it.
    this.running = true;
    startForegroundNotification();
    if (intent != null) {
      // IntentService queues this same intent object, so the start id stored here is readable in
      // onHandleIntent.
      intent.putExtra("com.tortetra.kshitij.backup.extra.START_ID", startId);
    }
    return super.onStartCommand(intent, flags, startId);
  }

  /**
   * onBind returns this binder; clients in the same process call getService to reach the running
   * instance.
   */
  public class LocalBinder extends Binder {
    public LmdBackupService getService() {
      return LmdBackupService.this;
    }
  }
}
