/*
 * Fetches Firebase Remote Config each time the app process comes to the foreground. It copies the
 * are_ads_enabled_from_backend flag into PreferenceStore, where isAdsEnabled reads it without
 * waiting on the network. The constructor registers for both activity callbacks and process
 * lifecycle events. ON_START triggers the fetch, and ON_STOP clears the reference to the most
 * recently started activity.
 */
package com.tortetra.kshitij.config;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.tortetra.kshitij.application.LmdApplication;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import prefs.PreferenceStore;

public class RemoteConfigManager implements LifecycleObserver {
	
	private final Context appContext;
	
	/**
	 * Weak, so holding the last started activity does not keep it in memory after it is destroyed.
	 */
	private WeakReference<Activity> activityRef;
	
	public RemoteConfigManager(LmdApplication lmdApplication){
		appContext = lmdApplication.getApplicationContext();
		
		lmdApplication.registerActivityLifecycleCallbacks(lifecycleCallbacks);
		// Add the observer to the lifecycle.
		ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
	}
	
	/**
	 * Reads the value stored by the last completed fetch; a null context returns false without
	 * touching preferences.
	 */
	public static boolean isAdsEnabled(Context context) {
		if(context != null)
			return PreferenceStore.getBoolean(context, "are_ads_enabled_from_backend");
		return false;
	}

	private void fetchRemoteConfig() {

		final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

		// Serves both as the minimum fetch interval in the settings and as the explicit cache
		// expiry passed to fetch, in seconds.
		final long cache = 30;

		FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
				.setMinimumFetchIntervalInSeconds(cache).build();

		remoteConfig.setConfigSettingsAsync(configSettings);

		HashMap<String,Object> defaultVals = new HashMap<>();
		defaultVals.put("force_update_required", false);
		defaultVals.put("force_update_current_version", "1.0.0");

		remoteConfig.setDefaultsAsync(defaultVals);

		// On success the fetched values are activated, and the flag is stored once activation
		// completes, whatever its result. On any other completion the flag is stored from the
		// values already active. The failure listener below only adds a log line, because this
		// completion listener also runs on failure.
		remoteConfig.fetch(cache).addOnCompleteListener(
			new OnCompleteListener<Void>() {
				@Override
				public void onComplete(Task<Void> task) {
					if(task.isSuccessful()) {
						Log.d("RemoteConfigManager", "remote config is fetched.");
						remoteConfig.activate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
							@Override
							public void onComplete(Task<Boolean> activateTask) {
								storeAdsFlag(remoteConfig);
							}
						});
						return;
					}
					storeAdsFlag(remoteConfig);
				}
			}).addOnFailureListener(new OnFailureListener() {
				@Override
				public void onFailure(Exception exception) {
					Log.e("RemoteConfigManager", "Failed to fetch remote config for Ads. Don't know if the firebase config has enabled or disabled them.");
				}
			});
	}

	private void storeAdsFlag(FirebaseRemoteConfig remoteConfig) {
		// This key has no entry in the defaults map, so before any activation the library's
		// default of false is read and stored.
		final boolean areAdsEnabled = remoteConfig.getBoolean("are_ads_enabled_from_backend");

		Log.v("RemoteConfigManager", "Fetched KEY_ADS_ENABLED_FROM_BACKEND:" + areAdsEnabled);

		PreferenceStore.putBoolean(getAppContext(), "are_ads_enabled_from_backend", areAdsEnabled);
	}
	
	
	private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
		
		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		}
		
		@Override
		public void onActivityStarted(Activity activity) {
			// Overwritten on every activity start, so it always points at the most recently
			// started activity.
			activityRef = new WeakReference<>(activity);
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
	
	@OnLifecycleEvent(Lifecycle.Event.ON_START)
	public void appStarted(){
		Log.v("RemoteConfigManager", "app started method called: RemoteConfigManager");
		fetchRemoteConfig();
	}
	
	@OnLifecycleEvent(Lifecycle.Event.ON_STOP)
	public void appStopped(){
		Log.v("RemoteConfigManager", "app stopped method called: RemoteConfigManager");
		// ON_STOP fires once no activity of the process is started, so the reference is dropped
		// while the app is in the background.
		if(activityRef != null)
			activityRef.clear();
	}

	private Context getAppContext() {
		return appContext;
	}

}
