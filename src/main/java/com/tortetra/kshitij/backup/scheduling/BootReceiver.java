/*
 * After boot, when the subscription reports auto-backup as enabled, loads the backup interval
 * options from a JSON asset and finds the one whose key equals the saved selection. It then
 * reschedules the backup with that option's interval. Nothing is scheduled if auto-backup is off,
 * no option matches, or the key is not one of the five handled in the switch.
 */
package com.tortetra.kshitij.backup.scheduling;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.List;

import app.subscription.SubscriptionManager;
import prefs.BackupPreferences;

import app.casedetails.AppUtils;

import options.BackupOption;

import json.JsonSerializer;

import autobackup.AutoBackupIntents;

/**
 * Reconfigures the auto-backup task after the device has booted, if auto-backup is enabled.
 */
public class BootReceiver extends BroadcastReceiver {
     /**
      * Static, so it can be called from anywhere without a receiver instance.
      */
     public static void startAutoBackupIfEnabled2(){
        Log.e("BootReceiver","inside BootReciever->startAutoBackupIfEnabled() method.");
        if(SubscriptionManager.getInstance().isAutoBackupEnabled()){
            Log.e("BootReceiver"," Yes the auto bakcup is enabled so lets reconfigure the autobackup task");
            final String backupIntervalOptionsJson =  AppUtils.readAsset("backup_interval_options.json", 1);
            final List<BackupOption> backupOptions;
            backupOptions   = JsonSerializer.parseOptions(backupIntervalOptionsJson);
            final String backupSelectedInterval = BackupPreferences.getInstance().getSelectedKey();
            // Keeps the first option whose key equals the saved key; with duplicate keys, later
            // ones are ignored.
            BackupOption autoBackupOption=null;
            for(BackupOption option :backupOptions){
                if(option.getKey().equals(backupSelectedInterval)){
                    autoBackupOption= option;
                    break;
                }
            }
            // This return also covers a null saved key, since equals(null) is false for every
            // option, so the switch below never receives null.
            if(autoBackupOption== null) return;
            Log.e("BootReceiver","autoBackupOption interval= "+ autoBackupOption);
            // Only these five keys schedule; a matching option with any other key falls out of the
            // switch without scheduling.
            switch(backupSelectedInterval) {
                case "weekly":
                case "daily":
                case "monthly":
                case "never":
                case "when_tapped":
                //reconfigure the auto backup task.
                    AutoBackupIntents.scheduleBackup(autoBackupOption.getInterval());
                    return;
            }
        }
    }
    @Override
    public void onReceive(Context context, Intent intent)
    {
        Log.e("BootReceiver","inside BootReciever->onReceive() method.");
        // Any other action that reaches this receiver is ignored after the first log line.
        if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED"))
        {
            Log.e("BootReceiver","intent.getAction().equals)== android.intent.action.BOOT_COMPLETED");
            startAutoBackupIfEnabled2();
        }
    }
}
