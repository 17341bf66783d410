package com.tortetra.kshitij.subs;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.tasks.Task;
import com.google.api.services.drive.model.File;
import com.tortetra.kshitij.R;
import com.tortetra.kshitij.backup.drive_new.BaseDriveRESTActivity;

/**
 * An activity to perform authentication and get various permissions from user
 */
public class SubscriptionConfirmedDialogActivity extends BaseDriveRESTActivity implements PermissionRequestFragment.PermissionActionListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_subscription_confirmed_dialog);


        // Initialize our toolbar for use in this activity
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The fragment is looked up by tag first, so recreating the activity reuses the restored
        // fragment instead of adding a second one.
        showPermissionFragment(savedInstanceState);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent() still returns the original intent here, so a LAUNCHER_COMPONENT in the new
        // intent is never seen by the fragment.
        Log.i("SubscriptionConfirmedDi", "New intent received. This should not have happened in normal circumstances");
    }

    @Override
    protected void onDriveReady() {
        // Not in use for this activity.
    }

    @Override
    protected void onFolderReady(File parent) {
        // Not in use for this activity.
    }

    @Override
    protected void onSignInResultFailed(int requestCode, int resultCode, Intent data) {
        // Not in use for this activity.
    }

    @Override
    protected void onSignOutComplete(Task<Void> task, Exception e) {
        // Not in use for this activity.
    }

    /**
     * Shows the fragment for requesting permissions from user
     */
    private void showPermissionFragment(Bundle savedInstanceState) {
        FragmentTransaction ft;
        // "FRAGMENT_TAG" is also the lookup key in refreshPermissionFragment; both must stay the
        // same string.
        if (getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG") == null) {
            /**
             * No fragment added yet, so create a new instance and add it
             */
            ft = getSupportFragmentManager().beginTransaction();

            // To share the launcher component with fragment
            String launcherComponent = null;
            // newInstance stores a null LAUNCHER_COMPONENT and "param2". When an intent exists,
            // setArguments below replaces that bundle, so "param2" is dropped.
            Fragment fragment = PermissionRequestFragment.newInstance(null, null);
            if (this.getIntent() != null) {
                Bundle b = new Bundle();
                // getStringExtra returns null when the extra is absent. The fragment then keeps
                // its default styling, since only "AUTO_BACKUP_TOGGLE_BTN" changes it.
                launcherComponent = this.getIntent().getStringExtra("LAUNCHER_COMPONENT");
                b.putString("LAUNCHER_COMPONENT", launcherComponent);
                fragment.setArguments(b);
            }


            ft.add(R.id.fragment_container, fragment, "FRAGMENT_TAG");
        } else {
            /**
             * FRAGMENT ALREADY ATTACHED
             * So Re-use It!
             */
            ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.fragment_container, getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG"), "FRAGMENT_TAG");

        }
        ft.commit();
    }

    /**
     * This fragment triggers this callback in associated activity when user clicks on the action button
     * <p>
     * It will trigger an action according to the view string provided.
     */
    @Override
    public void onActionClick(View v, String string) {
        // Matched with equals against the row name the fragment sends. "Google Sign-In" must stay
        // identical to the fragment's literal. Other strings are ignored.
        switch (string) {
            case "Google Sign-In":
                signInToDrive();

                break;
            default:

        }
    }

    /**
     * Whether the user is signed into Google Drive; queried by the fragment
     */
    protected boolean isGoogleSignInDone() {
       // The fragment casts its host to this class to call this, so PermissionRequestFragment can
       // only live inside this activity.
       return isSignedIntoDrive();
    }

    /**
     * Refreshes the permission list after returning from another activity
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("SubscriptionConfirmedDi", "onActivityResult: inside this method");
        // Refreshes for every request code, so rows update after returning from app settings or
        // the Drive sign-in flow.
        refreshPermissionFragment();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d("SubscriptionConfirmedDi", "onRequestPermissionsResult: inside thia method");
        // Any permission result, whatever its request code, triggers a full refresh of the rows.
        refreshPermissionFragment();


    }

    private void refreshPermissionFragment() {
        // Refresh fragment items
        PermissionRequestFragment fragment = (PermissionRequestFragment) getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG");
        // Null when the fragment has not been added yet; nothing is refreshed then.
        if (fragment != null) {
            fragment.refreshAll();
        }
    }


}
