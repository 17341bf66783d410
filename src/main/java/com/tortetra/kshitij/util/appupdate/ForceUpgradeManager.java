/*
 * Checks, each time the app comes to the foreground, whether Firebase Remote Config demands a
 * newer app version, and if so offers an update dialog. The process ON_START event posts a delayed
 * fetch; after fetch and activate, checkForceUpdate compares the remote version string with the
 * installed versionName and calls showUpdateDialog when they differ. Activity lifecycle callbacks
 * keep a weak reference to the most recently started activity, which the dialog needs as its host,
 * and the process ON_STOP clears it. Both observers are registered in the constructor, so one
 * instance per application is enough.
 */
package com.tortetra.kshitij.util.appupdate;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.tortetra.kshitij.R;
import com.tortetra.kshitij.application.LmdApplication;

import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsLogger;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ForceUpgradeManager implements LifecycleObserver {

    /**
     * Application context, used for the package lookup and the store intent because it outlives
     * any single activity.
     */
    private final Context appContext;
    /**
     * Weak, so tracking never keeps a finished activity in memory; null until the first activity
     * start.
     */
    private WeakReference<Activity> currentActivity;

    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Each start replaces the reference, so the latest started activity becomes the dialog
            // host.
            currentActivity = new WeakReference<>(activity);

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    /**
     * Tracks the started activity and observes the process lifecycle.
     */
    public ForceUpgradeManager(LmdApplication application) {
        this.appContext = application.getApplicationContext();
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

    }

    private void fetchRemoteConfig() {

        // The settings and defaults are applied asynchronously and the fetch is not chained after
        // them; 86400 s is 24 hours.
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(86400)
                .build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        Map<String, Object> remoteConfigDefaults = new HashMap<>();
        // These defaults (no forced update, "1.0.0") apply until fetched values are activated.
        remoteConfigDefaults.put("force_update_required", false);
        remoteConfigDefaults.put("force_update_current_version", "1.0.0");
        remoteConfig.setDefaultsAsync(remoteConfigDefaults);


        // The 86400 s cache expiration means a fetch within 24 hours of the last one can reuse
        // cached values instead of going to the network.
        remoteConfig.fetch(86400)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            Log.d("ForceUpgradeManager", "remote config is fetched.");
                            // Activation makes the fetched values visible to getBoolean/getString;
                            // the check runs whether or not activation changed anything.
                            remoteConfig.activate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
                                @Override
                                public void onComplete(Task<Boolean> activateTask) {
                                    checkForceUpdate(remoteConfig);
                                }
                            });
                            return;
                        }
                        // On a failed fetch the check still runs on the last activated or default
                        // values, so a flag activated earlier still shows the dialog offline.
                        checkForceUpdate(remoteConfig);
                    }
                });
    }

    private void checkForceUpdate(FirebaseRemoteConfig remoteConfig) {
        Log.v("ForceUpgradeManager", "Fetched force update needed:" + remoteConfig.getBoolean("force_update_required"));
        if (remoteConfig.getBoolean("force_update_required")) {
            String latestVersion = remoteConfig.getString("force_update_current_version");
            String installedVersion = getInstalledVersion(appContext);
            Log.v("ForceUpgradeManager", "Latest version:" + latestVersion);
            Log.v("ForceUpgradeManager", "installed app version:" + installedVersion);

            // Exact string equality, not ordering: remote "2.1.0" against installed "2.1.0-beta"
            // (stripped to "2.1.0") shows no dialog, but any difference, including an installed
            // "2.2.0", shows it.
            if (!TextUtils.equals(latestVersion, installedVersion)) {
                showUpdateDialog(latestVersion, installedVersion);
            }
        }
    }


    /**
     * Returns "" when the package lookup fails, which then differs from any non-empty remote
     * version.
     */
    private String getInstalledVersion(Context context) {
        String version = "";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionName;
            // Removes every letter and hyphen, e.g. "1.4.2-debug" becomes "1.4.2" and "v3.0"
            // becomes "3.0".
            version = version.replaceAll("[a-zA-Z]|-", "");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("ForceUpgradeManager", e.getMessage());


        }
        return version;
    }

    /**
     * return current activity.
     *
     * @return activity
     */
    private Activity getCurrentActivity() {
        // Null both before any activity has started and after the reference was cleared or
        // collected.
        if (!(currentActivity == null || currentActivity.get() == null)) {
            return currentActivity.get();
        }

        return null;
    }

    private void showUpdateDialog(String latestVersion, String installedVersion) {
        final Activity activity = getCurrentActivity();
        // With no host activity the check is dropped; it is only retried on the next foreground
        // start.
        if (activity != null) {
            AlertDialog alertDialog = new AlertDialog.Builder(activity, R.style.UpdateAppAlertDialogStyle)
                    .setTitle(activity.getString(R.string.new_version_avialable))
                    .setMessage(activity.getString(R.string.update_app_continue_using_services))
                    .setPositiveButton(activity.getString(R.string.update), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            openPlayStore();
                            AnalyticsLogger.logEvent(activity, AnalyticsEvent.FORCE_UPDATE_APP_INSTALL_BUTTON_PRESSED);
                        }
                    }).setNegativeButton(activity.getString(R.string.no_thanks), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            AnalyticsLogger.logEvent(activity, AnalyticsEvent.FORCE_UPDATE_APP_CANCEL_BUTTON_PRESSED);

                        }
                    }).create();

            // The buttons are recolored after show() because the dialog's button views are only
            // available once it is shown.
            alertDialog.show();
            // Logged each time the dialog appears, with both version strings and the OS release.
            Map<String, String> map = new HashMap<>();
            map.put("users app version", installedVersion);
            map.put("latest app version on remote config", latestVersion);
            map.put("device os", String.valueOf(Build.VERSION.RELEASE));
            AnalyticsLogger.logEventWithParams(activity, AnalyticsEvent.FORCE_UPDATE_APP_DIALOG_SHOWN, map);


            // Any failure while recoloring is printed and ignored, leaving the already visible
            // dialog usable.
            try {
                TextView positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                TextView negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);

                if (positiveButton != null) {
                    positiveButton.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.blue_dark));
                }

                if (negativeButton != null) {
                    negativeButton.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.blue_dark));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    private void openPlayStore() {
        Uri uri = Uri.parse("market://details?id=" + appContext.getPackageName());
        Intent goToStore = new Intent(Intent.ACTION_VIEW, uri);

        // Needed because the activity is started from the application context rather than from an
        // activity.
        goToStore.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            appContext.startActivity(goToStore);
        } catch (ActivityNotFoundException e) {
            Log.e("ForceUpgradeManager", "No activity found to open the store", e);
        }
    }

    /**
     * Fires on every return of the process to the foreground, so each one schedules a new fetch
     * and check.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void appStarted() {
        Log.v("ForceUpgradeManager", "app started method called inside: ForceUpgradeManager");

        // The 1500 ms delay on the main thread gives an activity time to start and be recorded
        // before a dialog may be needed.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fetchRemoteConfig();
            }
        }, 1500);  // 1500 ms delay

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void appStopped() {
        Log.v("ForceUpgradeManager", "app stopped method called inside: ForceUpgradeManager");
        // Clearing empties the existing reference, so getCurrentActivity returns null until the
        // next activity start.
        if (currentActivity != null)
            currentActivity.clear();
    }
}
