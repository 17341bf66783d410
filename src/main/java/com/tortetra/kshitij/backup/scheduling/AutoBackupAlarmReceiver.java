/*
 * Handles the auto-backup alarm broadcast: if storage permission is held, it posts a task to the
 * main thread that starts LmdBackupService with an auto-backup intent, using the
 * foreground-service start on API 24 and above and a plain service start below that. Without
 * permission, the backup is skipped and only logged.
 */
package com.tortetra.kshitij.backup.scheduling;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.tortetra.kshitij.application.LmdApplication;
import com.tortetra.kshitij.backup.LmdBackupService;

import app.casedetails.PermissionHelper;
import app.casedetails.Permissions;

public class AutoBackupAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent arg1)
    {
        Log.d("AutoBackupAlarmReceiver","onReceive: Inside AutoBackupAlarmReceiver starting LmdBackupService");
        Log.d("AutoBackupAlarmReceiver", "Inside onReceive:   Current thread is : "+ Thread.currentThread() );
        // The check uses the application context from LmdApplication, not the receiver's context.
        if(PermissionHelper.hasPermissions(LmdApplication.getContext(), Permissions.STORAGE)){
            // The start is posted to the main looper, so it runs after onReceive returns rather
            // than inside it.
            new Handler(Looper.getMainLooper()).post(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                Log.d("AutoBackupAlarmReceiver","Build.VERSION.SDK_INT >= Build.VERSION_CODES.N.   enqueuing Work for the job.");
                                // ContextCompat.startForegroundService uses startForegroundService
                                // only on API 26 and above and falls back to startService on 24
                                // and 25.
                                Intent jobService= LmdBackupService.buildGDriveBackupIntent(context,"auto_backup_task",null);
                                ContextCompat.startForegroundService(context,jobService);
                            } else {
                                Log.d("AutoBackupAlarmReceiver","Build.VERSION.SDK_INT SMAlLER THAN Build.VERSION_CODES.N.   Starting a service: ");
                                // Below API 24 the service is started directly instead of as a
                                // foreground service.
                                context.startService(LmdBackupService.buildGDriveBackupIntent(context,"auto_backup_task",null));
                            }
                        }

                    });
        }
        else{
            Log.e("AutoBackupAlarmReceiver","onReceive: Aborting Auto-Backup task due to storage permissions not available.");
        }
    }
}
