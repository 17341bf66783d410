/*
 * Hosts the settings fragment and runs the backup and restore flows that it starts. onCreate
 * builds the toolbar and a hidden "backup completed" banner, then reads the fragment type that
 * createIntent put in the intent and adds SettingFragment only for type 2. The fragment reports
 * BACKUP or RESTORE through onOptionSelected. Restore may first request storage permissions, then
 * shows a list of sources. An SD card pick is copied to a file and confirmed, and a Drive restore
 * is confirmed once the network is up. Each confirmation starts RestoreActivity for a result, and
 * a successful result shows the banner, which the close or cross button hides.
 */
package com.tortetra.kshitij.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.tortetra.kshitij.R;
import com.tortetra.kshitij.backup.BackupActivity;
import com.tortetra.kshitij.custom.CustomDialog;
import com.tortetra.kshitij.restore.RestoreActivity;

import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsLogger;
import app.backup.BackupOption;
import app.backup.SettingFragment;
import app.casedetails.ContactPermissions;
import app.casedetails.FontHelper;
import app.casedetails.NetworkUtil;
import app.casedetails.PermissionHelper;
import app.cases.CustomListDialogFragment;
import app.dialog.PermissionRationaleDialog;
import app.files.FileStorage;
import listener.RestoreOptionListener;

import java.util.Arrays;
import java.util.List;

public class SeeAllActivity extends AppCompatActivity implements View.OnClickListener, SettingFragment.SettingFragmentListener {

    private static final String TAG = "SeeAllActivity";
    /**
     * Request code for the storage permission request; onRequestPermissionsResult reopens the
     * restore options only when this code comes back.
     */
    private static final int REQUEST_CODE_PERMISSION = 3009;
    /**
     * Shared key for the fragment type: createIntent writes it, readFragmentType reads it and
     * onSaveInstanceState stores it.
     */
    private static final String FRAGMENT_TYPE_KEY = "fragment_type";

    /**
     * Banner shown after a successful restore result in onActivityResult and hidden again in
     * onClick.
     */
    private View backupCompletedLayout;
    private TextView dialogInfoText;
    private Button closeButton;
    private ImageView crossButton;

    /**
     * Kept as a field so the option listener created inside showRestoreOptionsDialog can dismiss
     * the very dialog it belongs to.
     */
    private CustomListDialogFragment restoreOptionsDialog;

    /**
     * Stays 0 when the intent carries no type, and only the value 2 causes a fragment to be added.
     */
    private int fragmentType;

    private Toolbar toolbar;
    private ImageView backButton;
    private TextView titleView;
    private ImageView moreButton;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_all);
        setupToolbar();
        setupBackupCompletedViews();
        // readFragmentType must run before setupFragment, because setupFragment decides from
        // fragmentType.
        readFragmentType();
        setupFragment(savedInstanceState);
    }

    private void readFragmentType(){
        if(getIntent() != null){
            fragmentType = getIntent().getIntExtra(FRAGMENT_TYPE_KEY, 0);
        }
    }

    private void setupFragment(Bundle savedInstanceState) {
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the existing one, so replacing it again would discard its restored state.
        if (fragmentType == 2 && savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, SettingFragment.newInstance(null, null));
            transaction.commit();
        }
    }

    /**
     * For example, createIntent(context, 2) opens this screen with SettingFragment in the
     * container, and any other value leaves the container empty.
     */
    public static Intent createIntent(Context context, int fragType) {
        Intent intent = new Intent(context, SeeAllActivity.class);
        intent.putExtra(FRAGMENT_TYPE_KEY, fragType);
        return intent;
    }

    private void setupBackupCompletedViews() {
        backupCompletedLayout = findViewById(R.id.layout_backup_completed);
        dialogInfoText = (TextView) findViewById(R.id.dialog_info_text);
        closeButton = (Button) findViewById(R.id.btn_close);
        crossButton = (ImageView) findViewById(R.id.iv_cross);
        // The banner text is fixed to the restore-success message, since the banner is only made
        // visible after a restore result.
        dialogInfoText.setText(getString(R.string.data_has_been_restored_from_bakcup_successfully));
        FontHelper.setButtonFont(this, closeButton, "ObjektivMk1_Trial_Rg.ttf");
        closeButton.setOnClickListener(this);
        crossButton.setOnClickListener(this);
    }

    /**
     * The action_mode extra selects the ZIP restore flow in RestoreActivity, and request code 3006
     * is matched in onActivityResult to show the banner.
     */
    private void launchRestoreFromZip(){
        Intent intent = new Intent(this, RestoreActivity.class);
        intent.putExtra("action_mode", "com.tortetra.kshitij.restore.action.RESTORE_FROM_ZIP");
        startActivityForResult(intent, 3006);
    }

    /**
     * The copied ZIP path travels as an extra with the SD card action mode, and request code 3003
     * comes back to onActivityResult.
     */
    private void launchRestoreFromSdCard(String zipFilePath){
        Intent intent = new Intent(this, RestoreActivity.class);
        intent.putExtra("BACKUP_ZIP_FILE_PATH", zipFilePath);
        intent.putExtra("action_mode", "com.tortetra.kshitij.restore.action.RESTORE_FROM_ZIP_VIA_SDCARD");
        startActivityForResult(intent, 3003);

    }

    private void openBackupActivity(){
        Intent intent = new Intent(this, BackupActivity.class);
        startActivity(intent);
    }

    private void setupToolbar(){
        toolbar=(Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        backButton=(ImageView) toolbar.findViewById(R.id.iv_back);
        titleView=(TextView) toolbar.findViewById(R.id.tv_title);
        moreButton=(ImageView) toolbar.findViewById(R.id.iv_more);
        backButton=(ImageView) toolbar.findViewById(R.id.iv_back);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getResources().getString(R.string.update_case));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Builds a two-button confirmation in which only the confirm button starts a restore, and
     * action decides which one. filePath is used only for the SD card action and is null for
     * Drive.
     */
    private void showConfirmDialog(final String action, final String filePath, final String title, final String description, final String cancelButtonText, final String okayButtonText) {

        CustomDialog dialog = CustomDialog.newInstanceWithTwoCheckboxes(1, title, description, null,
                null, cancelButtonText, okayButtonText,
                null);

        dialog.setListener(new CustomDialog.DismissListener() {
            @Override
            public void onHorizontalOption4Click(DialogFragment dialog, int selectedOptionIndex) {
                super.onHorizontalOption4Click(dialog, selectedOptionIndex);
                // The constant is compared first, so a null action falls through. An unmatched
                // action only runs the base handler and launches nothing.
                if ("com.tortetra.kshitij.restore.action.RESTORE_SDCARD".equals(action)) {
                    AnalyticsLogger.logEvent(SeeAllActivity.this, AnalyticsEvent.CONFIRM_RESTORE_FROM_SD_CARD);
                    SeeAllActivity.this.launchRestoreFromSdCard(filePath);
                } else if ("com.tortetra.kshitij.restore.action.RESTORE_FROM_ZIP".equals(action)) {
                    AnalyticsLogger.logEvent(SeeAllActivity.this, AnalyticsEvent.CONFIRM_RESTORE_FROM_DRIVE);
                    SeeAllActivity.this.launchRestoreFromZip();
                }


            }

            @Override
            public void onVerticalOption1Click(DialogFragment dialog, int selectedOptionIndex) {
                super.onHorizontalOption3Click(dialog, selectedOptionIndex);
                // Cancelling logs the dismissal and starts no restore.
                Log.d(TAG, "Dialog Dismissed");

            }
        });


        dialog.show(getSupportFragmentManager(), "Confirm Restore");

    }

    private void showRestoreOptionsDialog() {
        // Options are labels from a string array, and each selection is matched by its text
        // against restore_from_sd_card or restore_from_drive. An entry equal to neither only
        // dismisses the dialog.
        final List<String> options = Arrays.asList(getResources().getStringArray(R.array.restore_options_array));

        restoreOptionsDialog = CustomListDialogFragment.newInstance(
                CustomListDialogFragment.TYPE_SINGLE_BUTTON,
                getString(R.string.restore_from),
                null,
                getString(R.string.close),
                null,
                new TextListAdapter(options, new RestoreOptionListener() {
                    @Override
                    public void onOptionSelected(int index) {
                        if (restoreOptionsDialog != null) {
                            // dismissAllowingStateLoss still dismisses if the activity state has
                            // already been saved, where a plain dismiss would throw
                            // IllegalStateException.
                            restoreOptionsDialog.dismissAllowingStateLoss();
                        }
                        if (getResources().getString(R.string.restore_from_sd_card).equals(options.get(index))) {
                            AnalyticsLogger.logEvent(SeeAllActivity.this, AnalyticsEvent.RESTORE_FROM_SD_CARD_PRESSED);
                            // Restore from SD Card
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            // The picker is limited to application/zip content and wrapped in a
                            // chooser. The picked content Uri returns with request code 30021.
                            intent.setType("application/zip");
                            intent = Intent.createChooser(intent, "Choose Backup ZIP File");
                            startActivityForResult(intent, 30021);
                        } else if (getResources().getString(R.string.restore_from_drive).equals(options.get(index))) {
                            // A Drive restore needs a connection; without one, only a toast
                            // appears and no confirmation is shown.
                            if (NetworkUtil.isNetworkAvailable()) {
                                AnalyticsLogger.logEvent(SeeAllActivity.this, AnalyticsEvent.RESTORE_FROM_DRIVE_PRESSED);
                                SeeAllActivity.this.showConfirmDialog("com.tortetra.kshitij.restore.action.RESTORE_FROM_ZIP", null, getString(R.string.restore_data_from_google_drive),
                                        getString(R.string.restore_warning_msg_before_confirm), getString(R.string.cancel), getString(R.string.restore));
                            } else {
                                Toast.makeText(SeeAllActivity.this, getString(R.string.network_not_available), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onOptionChanged(int index) {
                    }
                }), null);

        restoreOptionsDialog.setListener(new CustomListDialogFragment.DismissingListener() {
            @Override
            public void onSingleButtonClick(DialogFragment dialog, int eventId, int buttonIndex) {
                super.onSingleButtonClick(dialog, eventId, buttonIndex);

            }
        });

        restoreOptionsDialog.show(getSupportFragmentManager(), "RestoreOptionsDialog");
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(FRAGMENT_TYPE_KEY, fragmentType);
    }

    @Override
    public void onOptionSelected(BackupOption option) {
        switch (option){
            case BACKUP:
                openBackupActivity();
                break;
            case RESTORE:
                // Check storage write permission.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || PermissionHelper.hasPermissions(this, ContactPermissions.getPermissions())) {
                    showRestoreOptionsDialog();
                } else {
                    PermissionHelper.requestPermissions(this, ContactPermissions.getPermissions(), REQUEST_CODE_PERMISSION);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Result 3002 carries a ready ZIP path in the "data" extra, so it goes straight to
        // confirmation.
        if (requestCode == 3002 && resultCode == RESULT_OK) {
            // Restore data from external SD card using the ZIP file path
            final String zipFilePath = intent.getExtras().getString("data");
            Log.i("folderLocation", zipFilePath);
            showConfirmDialog("com.tortetra.kshitij.restore.action.RESTORE_SDCARD", zipFilePath, getString(R.string.restore_data_from_this),
                    getString(R.string.restore_warning_msg_before_confirm), getString(R.string.cancel), getString(R.string.restore));
        } else if (requestCode == 30021 && resultCode == RESULT_OK) {
            Uri uri = intent.getData();
            // create a temp copy of the picked file and send its path.
            FileStorage.copyUriToFileAsync(getApplicationContext(), uri, new FileStorage.FileCopyListener() {
                @Override
                public void onFileCopied(String filePath) {
                    Log.i("fileLocation", String.valueOf(filePath));
                    if (filePath == null) {
                        Toast.makeText(getApplicationContext(), "The backup ZIP file could not be copied to app folder.", Toast.LENGTH_SHORT).show();
                    } else {
                        SeeAllActivity.this.showConfirmDialog("com.tortetra.kshitij.restore.action.RESTORE_SDCARD", filePath, getString(R.string.restore_data_from_this),
                                getString(R.string.restore_warning_msg_before_confirm), getString(R.string.cancel), getString(R.string.restore));
                    }
                }
            });
        } else if (requestCode == 3003 && resultCode == RESULT_OK
                || requestCode == 3006 && resultCode == RESULT_OK) {
            // show backup completed layout.
            backupCompletedLayout.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.btn_close:
            case R.id.iv_cross:
                // Close button pressed
                backupCompletedLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any single denial turns the result false; for example, [GRANTED, DENIED] stops at the
        // second entry with false.
        boolean allPermissionsGranted = grantResults.length > 0;
        // An empty grantResults array leaves allPermissionsGranted false.
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                allPermissionsGranted = false;
                break;
            }
        }
        if (allPermissionsGranted) {
            Log.d(TAG, "All storage read write permissions granted.");
            // A full grant continues the restore flow only for REQUEST_CODE_PERMISSION, and other
            // request codes just log.
            if (requestCode == REQUEST_CODE_PERMISSION) {
                showRestoreOptionsDialog();
            }
        } else {
            Log.w(TAG, "Storage read write permission not granted. Showing rationale dialog");
            // Any denial, including an empty result from an interrupted request, shows the
            // rationale dialog, which uses request code 3008 and its own fragment tag.
            PermissionHelper.showRationaleDialog(
                    this,
                    ContactPermissions.getPermissions(),
                    getString(R.string.storage_permission_rationale_title),
                    getString(R.string.storage_permission_rationale),
                    getString(R.string.permission_storage_option_1),
                    getString(R.string.permission_storage_option_2),
                    new PermissionRationaleDialog.DismissingListener() {
                    },
                    3008,
                    "CustomDialog_STORAGE_PERMISSION"
            );
        }
    }
}
