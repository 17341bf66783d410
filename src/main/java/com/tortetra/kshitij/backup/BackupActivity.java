/*
 * Drives the backup screen, which lets the user start a Google Drive or SD card backup, turn auto
 * backup on or off, and see account and timing details. Work is handed to LmdBackupService through
 * its static start methods, while the activity binds to that service between onResume and onStop
 * only to ask whether a backup is running. A single progress dialog under the tag
 * "progress_dialog" is shown or dismissed to match that state. Results arrive as EventBus
 * BackupEvents on the main thread. These refresh the last-backup times and, for cloud backups the
 * user started, show a completion dialog.
 */
package com.tortetra.kshitij.backup;

import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.Spannable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.google.api.services.drive.model.File;
import com.tortetra.kshitij.R;
import com.tortetra.kshitij.backup.drive_new.BaseDriveRESTActivity;
import com.tortetra.kshitij.backup.scheduling.BootReceiver;
import com.tortetra.kshitij.custom.CustomDialog;
import com.tortetra.kshitij.custom.GenericDialogFragment;

import app.backup.BackupProgressAdapter;
import autobackup.AutoBackupIntents;
import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsLogger;
import app.dialog.BackupProgressDialog;
import app.enums.PremiumFeature;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.events.BackupEvent;
import events.SubscriptionStatusEvent;
import json.JsonSerializer;
import options.BackupOption;
import app.listener.ProgressListener;
import prefs.PreferenceStore;
import app.files.FileStorage;
import app.subscription.SubscriptionManager;
import app.casedetails.AppUtils;
import app.casedetails.DateFormats;
import app.casedetails.FontHelper;
import app.casedetails.NetworkUtil;
import app.casedetails.PermissionHelper;
import app.casedetails.Permissions;
import app.casedetails.PremiumDialogLauncher;
import app.casedetails.SearchHighlighter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Views are found once in onCreate and kept in fields, so every setup and refresh method below
 * must run after setContentView.
 */
public class BackupActivity extends BaseDriveRESTActivity implements View.OnClickListener {
    private LinearLayout lastBackupSection;
    private LinearLayout sdCardSection;
    private LinearLayout cloudSection;
    private LinearLayout googleSettingsSection;
    private LinearLayout googleSettingsContainer;
    private Button sdCardBackupButton;
    private Button driveBackupButton;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private ImageView moreButton;
    private ImageView backButton;
    private Button createBackupButton;
    private View progressDialogLayout;
    private RecyclerView optionsList;
    private BackupProgressAdapter optionsAdapter;
    /**
     * This same list instance is handed to optionsAdapter in initAutoBackupViews, so the adapter
     * reads this list directly.
     */
    private List<ProgressListener> optionItems = new ArrayList<>();
    private TextView progressTitle;
    /**
     * Stays null until onServiceConnected supplies it. isBackupRunning treats null as "not
     * running".
     */
    private LmdBackupService backupService;
    /**
     * Set in bindBackupService and again on connect, and cleared on disconnect or unbind.
     * unbindBackupService only calls unbindService while this is true.
     */
    private boolean serviceBound;
    private TextView lastSdCardBackupText;
    private TextView lastDriveBackupText;
    private SwitchCompat autoBackupSwitch;
    private LinearLayout autoBackupLayout;
    /**
     * Filled on a worker thread by loadBackupIntervalOptions. It is final so that thread and the
     * UI code share one list object.
     */
    final List<BackupOption> intervalOptions = new ArrayList<>();
    /**
     * Every action from the progress dialog just dismisses it; the backup itself keeps running in
     * the service.
     */
    BackupProgressDialog.BackupProgressListener progressDialogListener = new BackupProgressDialog.BackupProgressListener() {
        @Override
        public void onDialogAction(DialogFragment dialog, View view, Bundle data) {
            dialog.dismiss();
        }
    };
    /**
     * When the service connects, this obtains its instance through the local binder, so it only
     * works while LmdBackupService runs in this process.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            LmdBackupService.LocalBinder localBinder = (LmdBackupService.LocalBinder) service;
            backupService = localBinder.getService();
            serviceBound = true;
            // re sync dialog:
            syncProgressDialog();
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            serviceBound = false;
            // dismiss dialog:
            dismissProgressDialog();
        }
    };
    /**
     * Shows the dialog while the bound service reports running and dismisses it otherwise, so an
     * unbound service leads to dismissal.
     */
    private void syncProgressDialog() {
        if (isBackupRunning()) {
            showProgressDialog();
        } else {
            dismissProgressDialog();
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so posted runnables run on the
     * main looper and may touch views and fragments.
     */
    private Handler handler = new Handler();
    /**
     * Returns the email only if the last signed-in account has been granted the drive.file scope.
     * Otherwise it returns the localized "none" string, and callers compare against that string to
     * detect "no usable account".
     */
    private String getSignedInEmail() {
        Set<Scope> requiredScopes = new HashSet<>(1);
        requiredScopes.add(new Scope("https://www.googleapis.com/auth/drive.file"));
        GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(this);
        if (signInAccount != null && signInAccount.getGrantedScopes().containsAll(requiredScopes)) {
            return signInAccount.getEmail();
        } else {
            return getString(R.string.none);
        }
    }

    /**
     * Reads and parses the JSON asset off the main thread. The list is cleared and refilled in
     * place, so readers on other threads can see it empty or partly filled until this finishes.
     */
    private void loadBackupIntervalOptions() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String jsonString = AppUtils.readAsset("backup_interval_options.json", 1);
                intervalOptions.clear();
                intervalOptions.addAll(JsonSerializer.parseOptions(jsonString));
            }
        }).start();
    }

    /**
     * Looks up the auto-backup and progress views, fixes the stored auto-backup flag for the
     * current user type, and wires the toggle. Must run before optionsList is used in onCreate.
     */
    private void initAutoBackupViews() {
        lastBackupSection = findViewById(R.id.ll_last_backup_info_section);
        sdCardSection = findViewById(R.id.ll_sd_card_backup_section);
        cloudSection = findViewById(R.id.ll_cloud_backup_section);
        googleSettingsSection = findViewById(R.id.ll_google_settings_section);
        googleSettingsContainer = googleSettingsSection.findViewById(R.id.ll_container);
        sdCardBackupButton = findViewById(R.id.btn_sd_card_backup);
        driveBackupButton = findViewById(R.id.btn_drive_backup);
        progressDialogLayout = findViewById(R.id.progress_dialog_layout);
        progressTitle = progressDialogLayout.findViewById(R.id.tv_title);
        autoBackupSwitch = findViewById(R.id.switch_setting_item);
        autoBackupLayout = findViewById(R.id.ll_auto_backup_layout);
        autoBackupSwitch.setText(getString(R.string.auto_backup));
        FontHelper.setSwitchFont(this, autoBackupSwitch, "ObjektivMk1_Trial_Rg.ttf");
        String currentUserType = PreferenceStore.getString(this, "current_user_type");
        // Any user type other than the two premium values, including a missing one, counts as not
        // entitled.
        if (!"trial_user".equals(currentUserType)
                && !"subscribed_user".equals(currentUserType)) {
            // auto backup is only for trial and paid users, so turn the stored setting off for anyone else
            SubscriptionManager.getInstance().setAutoBackupEnabled(false);
            Log.v("BackupActivity", "Suppose a user was paid user but later his/her subscription ended. So to write the shared preferences");
        }
        // The switch shows the stored flag after the correction above, so a lapsed subscriber sees
        // it off.
        autoBackupSwitch.setChecked(SubscriptionManager.getInstance().isAutoBackupEnabled());
        // The click is handled on the surrounding layout, not through a checked-change listener.
        // The switch is set by hand from the stored flag, so it never drifts from
        // SubscriptionManager.
        autoBackupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userType = PreferenceStore.getString(BackupActivity.this, "current_user_type");
                Log.d("BackupActivity", "onClick: Checking user type before allowing Auto back up feature access: userType=" + userType);
                boolean isAutoBackupOn = SubscriptionManager.getInstance().isAutoBackupEnabled();
                if ("trial_user".equals(userType)
                        || "subscribed_user".equals(userType)) {
                    // The new state is the stored flag inverted, not the switch's visual state.
                    // For example, stored false leads to analytics "turned on", the switch
                    // checked, the flag saved as true, and scheduling started.
                    boolean updatedAutoStatus = !isAutoBackupOn;
                    AnalyticsLogger.logEvent(BackupActivity.this, updatedAutoStatus ?
                            AnalyticsEvent.AUTO_BACKUP_TOGGLE_TURNED_ON : AnalyticsEvent.AUTO_BACKUP_TOGGLE_TURNED_OFF);
                    Log.v("BackupActivity", "onCheckedChanged: changing state from auto backup state from " + isAutoBackupOn+" to "+updatedAutoStatus);
                    autoBackupSwitch.setChecked(updatedAutoStatus);
                    SubscriptionManager.getInstance().setAutoBackupEnabled(updatedAutoStatus);
                    if (updatedAutoStatus) {
                        BootReceiver.startAutoBackupIfEnabled2();
                    } else {
                        ((AlarmManager) getSystemService(ALARM_SERVICE)).cancel(AutoBackupIntents.createBackupIntent(1));
                    }
                } else {
                        // A non-premium user tapping while the flag is off gets the premium dialog
                        // and the switch stays unchecked. If the flag is already on, the tap does
                        // nothing.
                        if (!isAutoBackupOn) {
                            PremiumDialogLauncher.launch(BackupActivity.this, PremiumFeature.AUTO_BACKUP);
                            autoBackupSwitch.setChecked(false);
                        }

                }

            }
        });
        optionsList = findViewById(R.id.rv_options_list);
        optionsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        progressTitle.setText(getResources().getString(R.string.backing_up_data));
        optionsAdapter = new BackupProgressAdapter(this, optionItems);
        optionsList.setAdapter(optionsAdapter);
        // The adapter is built over optionItems, so whatever that list holds at this point is what
        // gets drawn.
        optionsAdapter.notifyDataSetChanged();
    }

    /**
     * Cloud backup is premium. Subscribers go on to the permission and network checks, and others
     * see the plan dialog, which is logged as shown from this screen.
     */
    private void onCloudBackupClicked() {

        if (SubscriptionManager.getInstance().isSubscribed()) {
            startCloudBackup();//premium feature
        } else {
            PremiumDialogLauncher.launch(this, PremiumFeature.CLOUD_BACKUP);
            AnalyticsLogger.logEventWithItemName(this, AnalyticsEvent.VIEW_PLAN_DIALOG_SHOWN, getString(R.string.from_backup_screen));
        }
    }

    /**
     * Reports false before the first bind completes, so callers treat an unbound service as idle.
     */
    private boolean isBackupRunning() {
        if (backupService != null) {
            return backupService.isRunning();
        }
        return false;
    }

    /**
     * Confirms sign-out in a two-option dialog. Option 3 only closes it, and option 4 calls
     * signOutOfDrive, whose result comes back in onSignOutComplete.
     */
    private void showSignOutDialog() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        CustomDialog dialog = CustomDialog.newInstanceWithTwoCheckboxes(4,
                getString(R.string.sign_out_from_google_account),
                getString(R.string.are_you_sure_you_wanna_sign_out),
                null,
                null,
                getResources().getString(R.string.cancel),
                getResources().getString(R.string.sign_out),
                null);
        dialog.setListener(new CustomDialog.DismissListener() {
            @Override
            public void onHorizontalOption3Click(DialogFragment dialog, int option) {
                super.onHorizontalOption3Click(dialog, option);
                dialog.dismiss();
            }

            @Override
            public void onHorizontalOption4Click(DialogFragment dialog, int option) {
                super.onHorizontalOption4Click(dialog, option);
                dialog.dismiss();
                signOutOfDrive();
            }
        });
        dialog.show(ft, "SIGN_OUT_CONFIRM_DIALOG");
    }

    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        backButton = toolbar.findViewById(R.id.iv_back);
        toolbarTitle = toolbar.findViewById(R.id.tv_title);
        moreButton = toolbar.findViewById(R.id.iv_more);
        backButton=toolbar.findViewById(R.id.iv_back);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText(getResources().getString(R.string.backup_case_data));
        // The back arrow goes through onBackPressed, so it behaves the same as the system back
        // key.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Rebuilds the Drive settings rows from the string array each time. Rows are matched to
     * behaviour by comparing their titles with string resources, and a title matching none is
     * added with no click handler.
     */
    private void refreshGoogleSettingsSection() {
        ImageView icon = googleSettingsSection.findViewById(R.id.iv_icon);
        icon.setImageResource(R.drawable.ic_google_drive);

        // Settings options
        String[] settingsOptions = getResources().getStringArray(R.array.google_drive_settings_array);

        String currentInterval = PreferenceStore.getString(this, "auto_backup_interval");
        BackupOption currentOption = new BackupOption(currentInterval, -1, null);
        // Clearing first lets sign-in, sign-out and subscription changes call this again without
        // stacking duplicate rows.
        googleSettingsContainer.removeAllViews(); // clear previous items

        for (String title : settingsOptions) {
            View item = LayoutInflater.from(this).inflate(R.layout.one_line_list, googleSettingsContainer, false);
            item.findViewById(R.id.view_divider).setVisibility(View.GONE);

            TextView titleView = item.findViewById(R.id.tv_title);
            titleView.setText(title);

            View.OnClickListener onClickListener;
            // The Drive backup row always reads "always". Tapping it only points the user to the
            // auto-backup switch.
            if(title.equals(getString(R.string.backup_to_google_drive))){
                onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Handle click event for Google Drive settings options
                        Toast.makeText(BackupActivity.this, getString(R.string.use_auto_backup_option_to_change_it), Toast.LENGTH_SHORT).show();
                    }
                };
                ((TextView)item.findViewById(R.id.tv_subtitle)).setText(getString(R.string.always));
                item.setOnClickListener(onClickListener);

            }else if (title.equals(getString(R.string.account))) {
                TextView subtitleView;

                // With an account present, the subtitle is the email followed by three spaces and
                // the sign-out label, and only the sign-out label is restyled in bold. Without
                // one, it shows the "none" text.
                if(!getSignedInEmail().equals(getString(R.string.none))){
                    Spannable emailWithOptionsText = SearchHighlighter.highlightMatchWithFont(this,
                        getSignedInEmail() + "   " + getString(R.string.sign_out), getString(R.string.sign_out), "ObjektivMk1_Trial_Bd.ttf",
                        1, R.dimen._12sp);

                subtitleView = item.findViewById(R.id.tv_subtitle);
                subtitleView.setText((emailWithOptionsText));}
                else{
                    subtitleView = item.findViewById(R.id.tv_subtitle);
                    subtitleView.setText(getSignedInEmail());
                }
                onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Offer sign-out only when an account is signed in
                        if(!getSignedInEmail().equals(getString(R.string.none))) {
                            showSignOutDialog();
                            AnalyticsLogger.logEvent(BackupActivity.this, AnalyticsEvent.GOOGLE_ACCOUNT_SIGN_OUT_PRESSED);
                        }
                    }
                };
                item.setOnClickListener(onClickListener);
            }else if (title.equals(getString(R.string.backup_over))) {
                TextView subtitleView = item.findViewById(R.id.tv_subtitle);
                subtitleView.setText(R.string.both_mobile_data_and_wi_fi);

                onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // No action for this item
                    }
                };
                item.setOnClickListener(onClickListener);
            }

            // Add to view
            googleSettingsContainer.addView(item);
        }
    }

    /**
     * Inflates the backup row, including both timestamps and the create button, into the section's
     * container. The text views are assigned before updateLastBackupTimes so it has targets.
     */
    private void setupLastBackupSection() {
        LinearLayout container = lastBackupSection.findViewById(R.id.ll_container);
        TextView sectionTitle = lastBackupSection.findViewById(R.id.tv_section_title);
        sectionTitle.setText(getString(R.string.data_backup));
        View itemView = LayoutInflater.from(this).inflate(R.layout.last_backup_layout, lastBackupSection, false);
        lastSdCardBackupText = itemView.findViewById(R.id.tv_last_sd_card_backup);
        lastDriveBackupText = itemView.findViewById(R.id.tv_last_drive_backup);
        updateLastBackupTimes();
        createBackupButton = itemView.findViewById(R.id.btn_create_backup);
        FontHelper.setButtonFont(this, createBackupButton, "ObjektivMk1_Trial_Md.ttf");
        createBackupButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //This button is meant for cloudBackup
                if (SubscriptionManager.getInstance().isSubscribed()) {
                    // The subscription check here works the same as in onCloudBackupClicked.
                    startCloudBackup();//premium feature {cloud backup}
                } else {
                    PremiumDialogLauncher.launch(BackupActivity.this, PremiumFeature.CLOUD_BACKUP);
                    AnalyticsLogger.logEventWithItemName(BackupActivity.this, AnalyticsEvent.VIEW_PLAN_DIALOG_SHOWN, getString(R.string.from_backup_screen));
                }

            }
        });
        createBackupButton.setOnLongClickListener(new android.view.View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //A long press starts a local SD card backup instead
                startSdCardBackup();
                // Returning true consumes the long press, so the normal click handler does not
                // also start a cloud backup.
                return true ;
            }
        });
        container.addView(itemView);
    }

    /**
     * Returns early once the activity is finishing or destroyed, because showing a fragment then
     * would fail.
     */
    private void showProgressDialog() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        // Remove any existing dialog
        BackupProgressDialog prev = (BackupProgressDialog)
                getSupportFragmentManager().findFragmentByTag("progress_dialog");
        if (prev != null) {
            // Removing the old dialog in the same transaction that adds the new one keeps at most
            // one fragment under "progress_dialog".
            ft.remove(prev);
        }

        BackupProgressDialog dialog = new BackupProgressDialog();
        dialog.setListener(progressDialogListener);
        dialog.show(ft, "progress_dialog");
    }

    /**
     * Checks in order: an already running backup re-shows progress and stops. No network gives a
     * toast. Without a drive.file grant the flow goes to sign-in, and onActivityResult then starts
     * the service on success.
     */
    private void startDriveBackup() {
        if (isBackupRunning()) {
            Toast.makeText(backupService, getString(R.string.back_up_is_already_running), Toast.LENGTH_SHORT).show();
            showProgressDialog();
            return;
        }
        if (NetworkUtil.isNetworkAvailable()) {
            AnalyticsLogger.logEvent(this, AnalyticsEvent.DRIVE_BACKUP_BTN_PRESSED);
            Set<Scope> requiredScopes = new HashSet<>(1);
            requiredScopes.add(new Scope("https://www.googleapis.com/auth/drive.file"));

            GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(this);
            if (signInAccount != null && signInAccount.getGrantedScopes().containsAll(requiredScopes)) {
                startDriveBackupService();
            } else {
                signInToDrive();
            }
        } else {
            Toast.makeText(this, getString(R.string.network_not_available), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The progress dialog is shown before the service starts, and "user_action" marks the source
     * so the completion event later triggers the dialog.
     */
    private void startDriveBackupService() {
        showProgressDialog();
        LmdBackupService.startGDriveBackup(this,
                "user_action", null);
    }

    private void startSdCardBackup() {
        // On Android P and above the storage permission check is skipped entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P || PermissionHelper.hasPermission(this, Permissions.STORAGE_READ)) {
            if (isBackupRunning()) {
                Toast.makeText(backupService, getString(R.string.back_up_is_already_running), Toast.LENGTH_SHORT).show();
                showProgressDialog();
                return;
            }
            showProgressDialog();
            LmdBackupService.startSdCardBackup(this,
                    null,
                    null);
        } else {
            PermissionHelper.requestPermission(this, Permissions.STORAGE_WRITE, 3008);

        }
    }

    /**
     * A stored value of 0 means no backup time has been saved and shows "not available". Otherwise
     * the time is formatted, for example as "05 Mar 2024, 09:15 PM", and passed into the string
     * resource.
     */
    private void updateLastBackupTimes() {
        long sdCardTimestamp = PreferenceStore.getLong(this, "LAST_SD_CARD_BACKUP_TIME_STAMP");
        long driveTimestamp = PreferenceStore.getLong(this, "LAST_CLOUD_BACKUP_TIME_STAMP");

        String lastSdBackup = (sdCardTimestamp == 0) ? getString(R.string.last_sd_card_backup_time, getString(R.string.not_available)) : getString(R.string.last_sd_card_backup_time, DateFormats.formatDateWithPattern(sdCardTimestamp, "dd MMM yyyy, hh:mm a")
        );
        String lastDriveBackup = (driveTimestamp == 0) ? getString(R.string.last_drive_backup_time, getString(R.string.not_available)) : getString(R.string.last_drive_backup_time, DateFormats.formatDateWithPattern(driveTimestamp, "dd MMM yyyy, hh:mm a")
        );

        lastSdCardBackupText.setText(lastSdBackup);
        lastDriveBackupText.setText(lastDriveBackup);
    }

    /**
     * Below Android Q the storage permission must be held first. The request uses code 3009, and
     * onRequestPermissionsResult resumes from there.
     */
    private void startCloudBackup() {
        //Storage permission is only asked for below Android 10
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || PermissionHelper.hasPermission(this, Permissions.STORAGE_READ)) {
            startDriveBackup();
        } else {
            PermissionHelper.requestPermission(this, Permissions.STORAGE_WRITE, 3009);
        }
    }

    /**
     * Reattaches the listener before dismissing, so a dialog recreated by the fragment manager
     * after a configuration change still has it.
     */
    private void dismissProgressDialog() {
        BackupProgressDialog prev = (BackupProgressDialog)
                getSupportFragmentManager().findFragmentByTag("progress_dialog");
        if (prev != null) {
            prev.setListener(progressDialogListener);
            prev.dismiss();
        }
    }

    /**
     * serviceBound is set right away, not only on connect, so an onStop that comes before the
     * connection still unbinds the request.
     */
    void bindBackupService() {
        Intent intent = new Intent(this, LmdBackupService.class);
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
        serviceBound = true;
    }

    /**
     * unbindService on a connection that is not bound throws, which is why the flag is checked and
     * then reset.
     */
    void unbindBackupService() {
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
    }

    /**
     * Starts as plain text. onBackupCompleted overwrites it with an HTML message when the event
     * carries a backup file.
     */
    private String completionMessage = "Backup created successfully on Google Drive.";

    /**
     * Set when the completion dialog could not be shown because state was already saved. onResume
     * shows it and clears the flag.
     */
    private boolean completionDialogPending;

    private void showCompletionDialog() {
        showCustomDialog(300, getString(R.string.cloud_backup_successful),
                completionMessage,
                null,
                getString(R.string.close),
                null,
                null);
    }

    /**
     * The dialog gets the title, message, negative and neutral labels and the bundle. message must
     * not be null, because toString is called on it.
     */
    protected void showCustomDialog(int dialogType, String title, String message, String positiveButtonText,
                                    String negativeButtonText, String neutralButtonText, Bundle dataBundle) {
        // No dismissal logic here
        GenericDialogFragment customDialog = GenericDialogFragment.newInstance(dialogType, title, message.toString(), null,
                negativeButtonText, neutralButtonText, dataBundle);
        customDialog.setListener(new GenericDialogFragment.DefaultGenericOptionListener());
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        customDialog.show(ft, "CUSTOM_DIALOG_TAG");
    }


    @Override
    protected void onDriveReady() {

    }

    @Override
    protected void onFolderReady(File result) {
        Log.d("BackupActivity", "onFinalBackupFolderReady: folder is ready for beign used.");
    }


    @Override
    protected void onSignInResultFailed(int requestCode, int resultCode, Intent data) {
        Log.e("BackupActivity", "onGoogleSignInFailure: failure in signin to the the google drive");
    }


    /**
     * The settings rows are rebuilt only when sign-out succeeded, so the account row switches to
     * "none".
     */
    @Override
    protected void onSignOutComplete(Task<Void> task, Exception error) {
        Log.d("BackupActivity", "Inside onSignOutGoogleAccount");
        if (error == null) {
            refreshGoogleSettingsSection(); // rebuild this section
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 1 is handled as the Google sign-in result. Any result other than OK is
        // treated as a failed or cancelled sign-in.
        if (requestCode == 1) {
            if (resultCode != RESULT_OK) {
                // Sign-in failed or was cancelled by the user
                Log.e("BackupActivity", "Google Sign-in failed.");
                onSignInResultFailed(requestCode, resultCode, intent);
                return;
            }

            Task<GoogleSignInAccount> getAccountTask = GoogleSignIn.getSignedInAccountFromIntent(intent);
            // A successful sign-in refreshes the account row and goes straight to the backup
            // service. The network and running checks were already passed in startDriveBackup.
            if (getAccountTask.isSuccessful()) {
                refreshGoogleSettingsSection();
                startDriveBackupService();
            } else {
                Log.e("BackupActivity", "Google Sign-in failed.");
            }
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    /**
     * Runs on the main thread through EventBus. Every backup event refreshes both timestamps, and
     * only a cloud completion started by the user leads to the dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackupCompleted(BackupEvent event) {
        Log.d("BackupActivity", "onBackupCompleted EVENT RECIEVED" + event.getEventName());
        updateLastBackupTimes();
        if ("CLOUD BACK-UP COMPLETED".equals(event.getEventName())) {
            if ("user_action".equals(event.getSource())) {
                //the backup is done by the user interacting with app manually. Show a dialog.
                Log.v("BackupActivity", "Cloud backup completed...");
                // The message is reset on every event, so details of an earlier file never carry
                // over to a completion without a file.
                completionMessage = "Backup created successfully on Google Drive.";
                if (event.getBackupFile() != null) {
                    String originalPath = event.getBackupFile().getPath();

                    //Show the local path from the Android (or app) folder on, with arrows between the folder names
                    String formulatedPathToBackup;
                    if(originalPath!=null) {
                        // The path is cut from "Android" on Q and above, or from the app folder
                        // name below that, then prefixed. For example,
                        // ".../0/Android/data/x/b.zip" becomes "SD Card/Android/data/x/b.zip", and
                        // each "/" is then replaced by a separator entity.
                        String modifiedPath = "SD Card/" + originalPath.substring(originalPath.indexOf(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? "Android" : FileStorage.getAppFolderName()));
                        formulatedPathToBackup = modifiedPath.replaceAll("/", "  &#9658;  ");

                    }else{
                           formulatedPathToBackup=FileStorage.getAppFolderName() + " folder";
                    }
                    // The message is built as HTML markup, with the file name and path wrapped in
                    // font and bold tags, so the dialog has to render it as HTML.
                    completionMessage = "Backup created successfully on Google Drive." +
                            " filename is:" +
                            "<br><br>" +
                            "  <b>" +
                            " <font color='#000000'>" +
                            event.getBackupFile().getFileName()+
                            "</font></b> " +
                            "  " +
                            "<br> <br><br> and file location on local storage is: " +
                            "<br> <br>" +
                            "  " +
                            " <font color='" + "#334A55" + "'>" +
                            formulatedPathToBackup + "</font> ";

                }
                // Shown after 100 ms. If the fragment state is already saved, committing a dialog
                // would throw, so the flag defers it to onResume.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getSupportFragmentManager().isStateSaved()) {
                            completionDialogPending = true;
                            return;
                        }
                        showCompletionDialog();
                    }
                }, 100);
            }


        }
    }
    /**
     * The Drive button goes through the premium gate. The SD card button shows progress and starts
     * the SD backup directly.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id== R.id.btn_drive_backup) {
            onCloudBackupClicked();
        }
        else if (id== R.id.btn_sd_card_backup) {
            showProgressDialog();
            LmdBackupService.startSdCardBackup(this,
                    null,
                    null);
        }
    }

    /**
     * The setup order matters: the toolbar and views first, then the sections that read them, and
     * the EventBus registration last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup);
        setupToolbar();
        Log.v("BackupActivity", "isAutoBackupEnabled: " + SubscriptionManager.getInstance().isAutoBackupEnabled());
        initAutoBackupViews();
        loadBackupIntervalOptions();
        setupLastBackupSection();
        refreshGoogleSettingsSection();
        AnalyticsLogger.logEvent(this, AnalyticsEvent.BACKUP_SCREEN_OPENED);
        // Registration comes after setupLastBackupSection, so a BackupEvent can never reach
        // updateLastBackupTimes before its text views exist.
        EventBus.getDefault().register(this);
        if(getIntent()!=null){
            boolean startCloudBackupOnLaunch=getIntent().getBooleanExtra("START_CLOUD_BACKUP_ON_LAUNCH", false);
            if(startCloudBackupOnLaunch){
                // Posting on a view delays the automatic start by 2000 ms, and it runs on the main
                // thread after the layout is attached.
                optionsList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onCloudBackupClicked();
                    }
                }, 2000L);



            }
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the register call in onCreate. Skipping it would leave the destroyed
        // activity subscribed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * An empty grantResults, a cancelled request, counts as refused. startCloudBackup checks the
     * permission again itself before starting anything.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result starts true only if at least one result exists, and any single denial turns
        // it false. For example, [GRANTED, DENIED] gives false, and [GRANTED] gives true.
        boolean permissionGranted = grantResults.length > 0;
        for (int results : grantResults) {
            if (results != PackageManager.PERMISSION_GRANTED) {
                permissionGranted = false;
                break;
            }
        }
        if (requestCode == 3009) {
            // On Q and above the grant is ignored and the cloud flow is re-entered anyway. Below Q
            // a denial only shows a toast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || permissionGranted) {
                startCloudBackup();
            } else {
                Toast.makeText(this, getString(R.string.app_needs_storage_permissions_message), Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any leftover dialog is dismissed first. The bind that follows re-shows it through
        // syncProgressDialog if the service is still running.
        dismissProgressDialog();
        bindBackupService();
        // Shows the completion dialog that was deferred while state was saved.
        if (completionDialogPending) {
            completionDialogPending = false;
            showCompletionDialog();
        }
        // The switch is resynced because the stored flag can change while this screen is in the
        // background.
        if(autoBackupSwitch!=null)
            autoBackupSwitch.setChecked(SubscriptionManager.getInstance().isAutoBackupEnabled());
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unbinding on stop means the activity only watches the service while it is visible.
        // Binding happens again in onResume.
        unbindBackupService();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubscriptionStatusChanged(SubscriptionStatusEvent event) {
        Log.d("BackupActivity", "onSubscriptionStatusChanged event recieved ");
        //handle subscription status change here if needed
        if("free_user".equals(event.getPreviousStatus()) && "subscribed_user".equals(event.getCurrentStatus())){
            refreshGoogleSettingsSection();
        }
    }
}
