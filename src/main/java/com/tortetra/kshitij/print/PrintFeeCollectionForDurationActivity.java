/*
 * Hosts FeeCollectionForPrintFragment in the app-bar layout, under a titled toolbar and a banner
 * ad. onCreate sets up the toolbar, adds the fragment on first creation and logs a screen-opened
 * event. Storage permission results are handled here: code 3004 only logs on grant or shows a
 * toast on denial. Every other code shows a rationale dialog whose positive choice requests
 * WRITE_EXTERNAL_STORAGE with 3004. onClick is empty, so clicks reaching this listener do nothing.
 */
package com.tortetra.kshitij.print;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.DialogFragment;

import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsLogger;
import app.about.AdsBaseActivity;
import app.dialog.PermissionRationaleDialog;
import app.fee.print.FeeCollectionForPrintFragment;

import com.tortetra.kshitij.R;

public class PrintFeeCollectionForDurationActivity extends AdsBaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private ImageView backButton;
    private TextView titleView;
    private ImageView moreButton;

    /**
     * Adds the fragment only on first creation. After recreation the fragment manager restores the
     * existing one, and adding it again would stack a second copy.
     */
    private void loadInitialFragment(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
            fragmentManager.add(R.id.fragment_container, new FeeCollectionForPrintFragment());
            fragmentManager.commit();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_with_appbar;
    }

    @Override
    protected String getAdUnitId() {
        // Reuses the same banner ad unit id as the print-cases screen.
        return getResources().getString(R.string.print_cases_activity_banner_ad_unit_id);
    }

    /**
     * Left empty, so no click is handled through this listener.
     */
    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The toolbar is set up before the fragment is added, so the title is in place when the
        // fragment appears.
        setupToolbar();
        loadInitialFragment(savedInstanceState);

        AnalyticsLogger.logEvent(this, AnalyticsEvent.PRINT_FEE_DETAILS_SCREEN_OPENED);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The flag starts true, so an empty grantResults array counts as granted here.
        boolean permissionGranted = true;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                permissionGranted = false;
                break;
            }
        }

        // Any code other than 3004 is treated as a refusal, whatever grantResults hold.
        if (requestCode != 3004) {
            Toast.makeText(PrintFeeCollectionForDurationActivity.this, getString(R.string.app_needs_storage_permissions_message), Toast.LENGTH_SHORT).show();
            Log.d("PrintFeeColction4Acvty", "Storage read write permission not granted. Showing rationale dialog");
            showStoragePermissionRationale();
        } else {
            // A grant is only logged and nothing is retried, so the user has to repeat the action
            // that needed storage.
            if (permissionGranted) {
                Log.d("PrintFeeColction4Acvty", "Storage read write permission granted.");
            } else {
                Toast.makeText(this, getString(R.string.app_needs_storage_permissions_message), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        backButton = (ImageView)toolbar.findViewById(R.id.iv_back);
        titleView = (TextView)toolbar.findViewById(R.id.tv_title);
        moreButton = (ImageView)toolbar.findViewById(R.id.iv_more);
        backButton = (ImageView)toolbar.findViewById(R.id.iv_back);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getResources().getString(R.string.print_fee_statement));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrintFeeCollectionForDurationActivity.this.onBackPressed();
            }
        });
    }

    /**
     * Choosing result code 2 requests WRITE_EXTERNAL_STORAGE with code 3004, which brings the
     * answer back to onRequestPermissionsResult. Other choices only dismiss the dialog.
     */
    private void showStoragePermissionRationale() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.addToBackStack(null);
        String permissionRationaleDialogTitle = getString(R.string.storage_permission_rationale_title);
        String permissionRationaleDialogMsg = getString(R.string.storage_permission_rationale);
        String permissionRationaleDialogPositiveBtnLabel = getString(R.string.permission_storage_option_1);
        String permissionRationaleDialogNegativeBtnLabel = getString(R.string.permission_storage_option_2);
        PermissionRationaleDialog permissionRationaleDialog = PermissionRationaleDialog.newInstance(permissionRationaleDialogTitle, permissionRationaleDialogMsg, permissionRationaleDialogPositiveBtnLabel, permissionRationaleDialogNegativeBtnLabel);
        permissionRationaleDialog.setListener(new PermissionRationaleDialog.DismissingListener() {
            @Override
            public void onOptionSelected(DialogFragment dialogFragment, int resultCode) {
                super.onOptionSelected(dialogFragment, resultCode);
                switch (resultCode) {
                    case 2:
                        // Request the permissions.
                        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        ActivityCompat.requestPermissions(PrintFeeCollectionForDurationActivity.this, perms, 3004);
                        break;
                    default:
                        break;
                }
            }
        });
        permissionRationaleDialog.show(ft, "CustomDialog_STORAGE_PERMISSION");
    }
}
