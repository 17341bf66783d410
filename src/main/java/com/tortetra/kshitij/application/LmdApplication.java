/*
 * Application subclass that stores itself in a static field on creation, builds the remote-config
 * and force-upgrade managers, and observes the process lifecycle. Its static helpers expose the
 * context, a lazily opened database, encrypted signature hashes and an ads check, and all rely on
 * onCreate having run.
 */
package com.tortetra.kshitij.application;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.LifecycleObserver;

import com.tortetra.kshitij.R;
import com.tortetra.kshitij.config.RemoteConfigManager;
import com.tortetra.kshitij.db.LmdDatabase;
import com.tortetra.kshitij.util.appupdate.ForceUpgradeManager;

import appbase.BaseApplication;

import app.crypto.AesCipher;

import prefs.PreferenceStore;

import app.casedetails.SignatureHashUtil;

import app.subscription.SubscriptionManager;

import java.util.ArrayList;
import java.util.List;

public class LmdApplication extends BaseApplication implements LifecycleObserver {

  private static LmdApplication instance;
  private static LmdDatabase database;

  private RemoteConfigManager remoteConfigManager;
  private ForceUpgradeManager forceUpgradeManager;


  @Override
  public void onCreate() {
    super.onCreate();
    instance = LmdApplication.this;
    initManagers();
    ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
  }


  public static Context getContext() {
    return instance.getApplicationContext();
  }


  public static LmdDatabase getDatabase() {
    // Opened on the first call and cached for later calls.
    if (database == null) {
      database = LmdDatabase.getInstance(instance);
    }
    return database;
  }


  public static LmdApplication getInstance() {
    return instance;
  }

  public static List<String> getAppSignatures() {
    List<String> signatures = new ArrayList<>();
    List<String> signatureHashes = SignatureHashUtil.getSignatureHashes(getContext());
    for (String sign: signatureHashes) {
      // Null hashes are skipped, and a hash whose encryption throws is only logged and left out,
      // so the result can be shorter than the hash list.
      if (sign != null) {
        try {
          signatures.add(AesCipher.encrypt(sign));
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    return signatures;
  }

  private void initManagers() {
    if (remoteConfigManager == null) {
      remoteConfigManager = new RemoteConfigManager(instance);
    }
    if (forceUpgradeManager == null) {
      forceUpgradeManager = new ForceUpgradeManager(instance);
    }
  }


  private static boolean hasPassedTwoWeeksSinceInstall() {
    long currentTime = System.currentTimeMillis();
    long firstUseTimeStamp = PreferenceStore.getLong(getInstance(), "FIRST_USE_OF_APP_TIMESTAMP_IN_MILLIS");

    long timePassedInMillis = currentTime - firstUseTimeStamp;

    // Logs whole days elapsed; the divisor is milliseconds per day, so 259,200,000 ms logs as 3.
    Log.i("LmdApplication", "timePassedFromFirstInstallInMillis: " + (timePassedInMillis/(1000*60*60*24L)));

    // The L suffix makes the product a long; 14 days is 1,209,600,000 ms, and the check passes
    // only once that is strictly exceeded.
    long twoWeeksInMillis = 1000*60*60*24*14L;
    return timePassedInMillis > twoWeeksInMillis;
  }


  public static boolean areAdsEnabled() {
    // All four conditions must hold; && stops at the first false one, so later checks such as the
    // subscription lookup run only when earlier ones pass.
    boolean adsEnabled = getInstance().getResources().getString(R.string.ads_enabled_in_release_mode).equalsIgnoreCase("true")
        && RemoteConfigManager.isAdsEnabled(getInstance()) && SubscriptionManager.getInstance().isAdsAllowed() && hasPassedTwoWeeksSinceInstall();

    Log.i("LmdApplication", "areAdsEnabled: " + adsEnabled);
    return adsEnabled;
  }

}
