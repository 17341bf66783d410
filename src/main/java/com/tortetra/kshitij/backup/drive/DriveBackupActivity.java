/*
 * Shows an animated progress screen while the backup zip is uploaded to Google Drive. It is built
 * on the hooks of BaseDriveRESTActivity. onCreate reads the request source and the file map from
 * the intent made by createIntent, then starts sign-in. The onDriveReady hook asks for backup
 * folders, and the onFolderReady hook uploads the map's "zip_file_dto" entry. Progress events from
 * EventBus refresh the bar. On success the activity records the cloud backup time, posts
 * completion events and finishes; on failure it shows a toast and finishes. A plain back press is
 * swallowed; only a long press on the back key or the back icon closes the screen early.
 */
package com.tortetra.kshitij.backup.drive;

import app.drive.DriveServiceHelper;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.tortetra.kshitij.R;
import com.tortetra.kshitij.application.LmdApplication;
import com.tortetra.kshitij.backup.drive_new.BaseDriveRESTActivity;

import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsLogger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.listener.ProgressListener;

import org.greenrobot.eventbus.ThreadMode;

import app.events.BackupEvent;
import app.events.ProgressEvent;

import prefs.PreferenceStore;

public class DriveBackupActivity extends BaseDriveRESTActivity {

  private static final String TAG = "DriveBackupActivity";

  /**
   * Evaluated once at class load through the application context: 64 when the enable_testing
   * string resource is "true" (ignoring case), otherwise 1024.
   */
  private static final int CHUNK_SIZE =
      LmdApplication.getContext().getString(R.string.enable_testing).equalsIgnoreCase("true") ? 64 : 1024;
  private ImageView phoneIcon, caseIcon2, caseIcon3, cloudIcon;
  private ProgressBar progressBar;
  private TextView percentText;
  /**
   * The map taken from the "all_files" extra; the upload and progress code read its "zip_file_dto"
   * entry.
   */
  private HashMap<String, ProgressListener> backupData;
  private ImageView backButton;
  private String backupRequestSource;
  /**
   * Holds the infinite animators so that onDestroy can cancel them.
   */
  private final List<ObjectAnimator> pulseAnimators = new ArrayList<>();
  DriveServiceHelper driveService2;

  /**
   * Uploads into the ready folder using the zip entry's file name and id. The result arrives
   * through the Task listeners; if the map has no zip entry, nothing is uploaded and the screen
   * stays open.
   */
  private void uploadZipFile(File mFolderFile) {
    Log.d(TAG, "inside upload ZIP file");
    ProgressListener progressListener =
        backupData.get("zip_file_dto");
    if (progressListener != null) {
      Log.d(TAG, "handleActionGDriveBackup: User is logged in. Launching DriveBackupSctivity");
      uploadZipToDrive(progressListener.getFileName(), progressListener.getFileId(), mFolderFile.getId(), mFolderFile
      ).addOnSuccessListener(result -> onUploadSuccess(progressListener, result))
      .addOnFailureListener(exception -> onUploadFailure(exception));
    }
  }

  @Override
  protected void onDriveReady() {
    Log.e(TAG, "onDriveClientReady called");
    ensureBackupFolders();
  }

  @Override
  protected void onFolderReady(File file) {
    Log.i(TAG,
        "final back up folder on ggole drive is ready. Lets continue upllaoding the zip file.");
    startZipUpload(file);
  }

  private void startZipUpload(File file) {
    uploadZipFile(file);

  }


  /**
   * Static accessors through which the anonymous Runnable in refreshProgress reaches the views.
   */
  static ProgressBar getProgressBar(DriveBackupActivity driveBackupActivity) {
    return driveBackupActivity.progressBar;
  }

  static TextView getPercentText(DriveBackupActivity driveBackupActivity) {
    return driveBackupActivity.percentText;
  }

  @Override
  protected void onSignInResultFailed(int requestCode, int resultCode, Intent data) {
  }

  /**
   * Reached from onActivityResult for request code 1. On success a Drive client is built for the
   * account; on failure the error is logged.
   */
  private void handleSignInResult(Intent result) {
    GoogleSignIn.getSignedInAccountFromIntent(result).addOnSuccessListener(googleAccount
    -> initDriveService(googleAccount))
    .addOnFailureListener(exception -> logSignInError(exception));
  }

  private void initViews() {
    phoneIcon = (ImageView) findViewById(R.id.iv_phone);
    caseIcon2 = (ImageView) findViewById(R.id.iv_no_case2);
    caseIcon3 = (ImageView) findViewById(R.id.iv_no_case3);
    cloudIcon = (ImageView) findViewById(R.id.iv_cloud);
    backButton = (ImageView) findViewById(R.id.iv_back);
    progressBar = (ProgressBar) findViewById(R.id.pbar_cloud_upload_progress);
    percentText = (TextView) findViewById(R.id.tv_percent);
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });
    backButton.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        Toast.makeText(DriveBackupActivity.this, getString(R.string.user_forced_closed_drive_backup), Toast.LENGTH_SHORT).show();
        finish();
        return true;
      }
    });
    // With 1800 ms pulses, the start delays of 0, 600, 1200 and 1800 ms stagger the icons, so the
    // pulse moves from the phone through the case icons to the cloud.
    startPulseAnimation(phoneIcon, .8f, 0L);
    startPulseAnimation(caseIcon2, .6f, 600l);
    startPulseAnimation(caseIcon3, .6f, 1200l);
    startPulseAnimation(cloudIcon, .8f, 1800l);
  }

  /**
   * The credential is limited to the Drive file scope and bound to the signed-in account; the root
   * URL comes from a string resource.
   */
  private void initDriveService(GoogleSignInAccount googleAccount) {
    Log.d(TAG, "Signed in as " + googleAccount.getEmail());

    // Use the authenticated account to sign in to the Drive service.
    GoogleAccountCredential credential =
        GoogleAccountCredential.usingOAuth2(this, Collections.singleton("https://www.googleapis.com/auth/drive.file"));
    credential.setSelectedAccount(googleAccount.getAccount());
    Drive googleDriveService =
        new Drive.Builder(
            AndroidHttp.newCompatibleTransport(), new GsonFactory(),
            credential)
            .setRootUrl(getString(R.string.drive_root_url))
            .setApplicationName("Drive API Migration")
            .build();

    driveService2 = new DriveServiceHelper(googleDriveService);
  }

  private static void logSignInError(Exception exception) {
    Log.e(TAG, "Unable to sign in.", exception);
  }

  /**
   * The 100/100 progress event is routed by onProgressEvent to refreshProgress, which reads the
   * listener's own progress and total, not the event's numbers. The time stored under
   * LAST_CLOUD_BACKUP_TIME_STAMP marks the last successful cloud backup.
   */
  private void onUploadSuccess(ProgressListener progressListener, String result) {
    EventBus.getDefault().post(new ProgressEvent("TYPE_UPLOADING_ZIP_FILE", progressListener.getFileName(), progressListener.getFileName(),
        progressListener.getFileName(), progressListener.getFileId(), 100, 100, 3));
    showToast("Backup created successfully on Google Drive. filename=" + progressListener.getFileName());
    PreferenceStore.putLong(this, "LAST_CLOUD_BACKUP_TIME_STAMP", System.currentTimeMillis());
    EventBus.getDefault()
        .post(new BackupEvent("CLOUD BACK-UP", System.currentTimeMillis(), null));
    EventBus.getDefault()
        .post(new BackupEvent("CLOUD BACK-UP COMPLETED", System.currentTimeMillis(), progressListener, backupRequestSource));
    Log.e(TAG, "uploadBackupZipFile: finishing the DriveBackupActivity automatically after uploading the zip file on the goog;e drive");
    finish();
  }

  private void onUploadFailure(Exception exception) {
    Log.e(TAG, "uploadBackupZipFile: Upload of zip file on drive failed", exception);
    showToast(getString(R.string.cloud_backup_file_create_error));
    finish();
  }

  /**
   * The map goes in as a Serializable extra, so its ProgressListener values must be serializable.
   * NEW_TASK allows a start from a non-activity context such as the backup service; CLEAR_TOP
   * clears any activities above an existing instance in the task.
   */
  public static Intent createIntent(Bundle options,
                                    HashMap<String, ProgressListener> allFiles) {
    Intent intent = new Intent(LmdApplication.getContext(), DriveBackupActivity.class);
    intent.putExtra("all_files", allFiles);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    return intent;
  }

  /**
   * percent = progress * 100 / total, computed in float and then truncated; for example, 300 of
   * 1200 gives 25. runOnUiThread runs at once when already on the main thread, and posts the work
   * otherwise.
   */
  private void refreshProgress() {
    ProgressListener progressListener = backupData.get("zip_file_dto");
    if (progressListener != null) {
      float total = progressListener.getTotal();
      float progress = progressListener.getProgress();
      final int percent = (int) ((progress * 100) / total);
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          Log.d(TAG, "run:refreshProgress   PROGRESS= " + percent + "%");
          getProgressBar(DriveBackupActivity.this).setProgress(percent);
          getPercentText(DriveBackupActivity.this).setText(percent + "%");
        }
      });
    }
  }

  /**
   * Scales the view to the given factor over 1800 ms, then back, repeating forever (REVERSE with
   * INFINITE).
   */
  private void startPulseAnimation(ImageView imageView, float scale, long startDelay) {
    ObjectAnimator scaleDown = ObjectAnimator.ofPropertyValuesHolder(imageView,
        PropertyValuesHolder.ofFloat("scaleX", scale),
        PropertyValuesHolder.ofFloat("scaleY", scale));
    scaleDown.setDuration(1800);
    scaleDown.setRepeatMode(ObjectAnimator.REVERSE);
    scaleDown.setRepeatCount(ObjectAnimator.INFINITE);
    scaleDown.setStartDelay(startDelay);
    pulseAnimators.add(scaleDown);
    scaleDown.start();
  }

  @Override
  protected void onSignOutComplete(Task<Void> task, Exception e) {
    Log.d(TAG, "Inside onSignOutGoogleAccount");
  }


  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Request code 1 is the sign-in result; it is handled only with RESULT_OK and non-null data.
    // super is still called, so the base class sees every result.
    switch (requestCode) {
      case 1:
        if (resultCode == Activity.RESULT_OK && data != null) {
          handleSignInResult(data);
        }
        break;
    }

    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * super is not called, so a short back press never closes the screen during an upload; it only
   * shows a toast.
   */
  @Override
  public void onBackPressed() {
    Toast.makeText(DriveBackupActivity.this, getResources().getString(R.string.cloud_backup_in_progress),
        Toast.LENGTH_SHORT).show();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    Log.d(TAG, "Inside OnCreate");
    setContentView(R.layout.activity_drive_backup_ui);
    // If the extra is missing, the source stays null and the auto-backup check below fails, so the
    // screen proceeds as a user request.
    if ((getIntent() != null) && (getIntent().getStringExtra("com.tortetra.kshitij.backup.extra.BACKUP_REQUEST_SOURCE") != null)) {
      this.backupRequestSource = getIntent().getStringExtra("com.tortetra.kshitij.backup.extra.BACKUP_REQUEST_SOURCE");
    }
    if ("auto_backup_task".equalsIgnoreCase(this.backupRequestSource) && (!isSignedIntoDrive())) {
      Log.e(TAG, "onCreate: User is not logged in to his google account and YET the LmdBackupService sent him to this activity which shouldn't have happened in the first place: Finishing this Activity.");
      // finish() does not return from onCreate, so return here to skip the setup below.
      this.finish();
      return;
    }
    // Locking the orientation keeps rotation from recreating the activity mid-upload.
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
    // Registered here, and again in onStart only if not registered, because EventBus rejects a
    // second registration of the same subscriber; onStop unregisters.
    EventBus.getDefault().register(this);
    initViews();
    if ((getIntent() != null) && (getIntent().getSerializableExtra("all_files") != null)) {
      backupData =
          (HashMap<String, ProgressListener>) getIntent().getSerializableExtra("all_files");
    }
    // The progress map is read before sign-in starts, so it is in place before the upload
    // callbacks.
    signInToDrive();
    AnalyticsLogger.logEvent(this, AnalyticsEvent.DRIVE_BACKUP_ACTIVITY_OPENED);
  }

  @Override
  protected void onDestroy() {
    // Infinite animators keep running until cancelled, so they are stopped before the views go
    // away.
    for (ObjectAnimator animator : pulseAnimators) {
      animator.cancel();
    }
    pulseAnimators.clear();
    super.onDestroy();
  }

  @Override
  protected void onStart() {
    super.onStart();
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  @Override
  public boolean onKeyLongPress(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      Toast.makeText(DriveBackupActivity.this, getString(R.string.user_forced_closed_drive_backup),
          Toast.LENGTH_SHORT).show();
      finish();
    }
    return super.onKeyLongPress(keyCode, event);
  }

  @Override
  protected void onPause() {
    super.onPause();
    phoneIcon.clearAnimation();
    caseIcon2.clearAnimation();
    caseIcon3.clearAnimation();
    cloudIcon.clearAnimation();
  }

  /**
   * Delivered on the main thread; only events of type TYPE_UPLOADING_ZIP_FILE update the bar.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onProgressEvent(ProgressEvent event) {
    if (event != null && event.getType() != null && event.getType().equals("TYPE_UPLOADING_ZIP_FILE")) {
      Log.d(TAG, "onProgressEvent: =ProgressEvent.TYPE_UPLOADING_ZIP_FILE.  showing SAVING file dialog");
      refreshProgress();
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Pairs with the registration check in onStart, so a stopped screen receives no events and
    // registers again when it returns.
    EventBus.getDefault().unregister(this);
  }
}
