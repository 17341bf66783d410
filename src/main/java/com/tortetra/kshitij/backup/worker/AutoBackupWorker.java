/*
 * Runs a background backup job in stages. It checks storage permission, writes a local backup
 * through BackupExporter, and then uploads the backup zip through DriveRestHelper. The upload
 * happens only if a network is available and the last signed-in Google account has granted the
 * drive.file scope. doWork shows a notification and hands off to performBackup, which reports its
 * outcome as a BackupState name under the AUTO_BACKUP_STATE output key. Each abort path returns
 * failure, so success is reported only when the upload call returns without throwing.
 */
package com.tortetra.kshitij.backup.worker;

import android.content.Context;
import android.util.Log;

import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.tortetra.kshitij.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import app.backup2.DriveRestHelper;
import app.listener.ProgressListener;
import backup.BackupExporter;
import app.files.FileStorage;
import logging.AppLogger;
import app.casedetails.NetworkUtil;
import app.casedetails.PermissionHelper;
import app.casedetails.Permissions;

public class AutoBackupWorker extends Worker {
	
	
	/**
	 * Outcome names reported through toString() as the AUTO_BACKUP_STATE output value of the
	 * worker's Result.
	 */
	public enum BackupState{
		STARTED,IN_PROGRESS, ABORTED_DUE_TO_STORAGE_PERMISSION_NOT_AVAILABLE ,
		ABORTED_DUE_TO_NETWORK_NOT_AVAILABLE,
		ABORTED_DUE_TO_GMAIL_NOT_LOGGED_IN,
		ABORTED_DUE_TO_UNKNOWN_ERROR,
		COMPLETED;
	}
	
	/**
	 * Built by FileStorage.createDataFileMap for this run and handed to BackupExporter; the upload
	 * step reads the zip path from its zip_file_dto entry.
	 */
	private HashMap<String, ProgressListener> backupData;
	private Context appContext;
	
	/**
	 * Captured once when the worker is constructed, so the data-file map and the exporter for this
	 * run share one timestamp.
	 */
	private long startTime ;
	public AutoBackupWorker(Context context, WorkerParameters workerParams) {
		super(context, workerParams);
		appContext = context;
		startTime = System.currentTimeMillis();
	}
	
	
	@Override
	public Result doWork() {
		AppLogger.getInstance().log(AutoBackupWorker.class.getSimpleName(), "doWork called: Auto Backup Started");
		Log.e(AutoBackupWorker.class.getSimpleName(), "doWork: Inside the doWork method... started auto backup task");
		// Replaces the context stored by the constructor with the application context before any
		// helper receives it.
		appContext = getApplicationContext();
		Context context = appContext;
		
		BackupNotifier.showNotification(context.getString(R.string.auto_backup_storing_your_data_on_drive), context);
		return performBackup();
	}
	
	
	private Result performBackup(){
		// Checked first because the local export needs storage; without the permission nothing is
		// written and the worker fails at once.
		if(!PermissionHelper.hasPermission(appContext, Permissions.STORAGE)){
			AppLogger.getInstance().log(AutoBackupWorker.class.getSimpleName(), "handleActionAutoBackup: Auto backup aborted due to storage permissions not available.");
			BackupState state = BackupState.ABORTED_DUE_TO_STORAGE_PERMISSION_NOT_AVAILABLE;
			Log.e(AutoBackupWorker.class.getSimpleName(),"Auto backup aborted due to storage permissions not available."+state);
			return Result.failure(new Data.Builder().putString("AUTO_BACKUP_STATE", state.toString()).build());
		}
		
		try{
			AppLogger.getInstance().log(AutoBackupWorker.class.getSimpleName(), "handleActionAutoBackup: SD CARD Auto Backup Started");

			backupData = FileStorage.createDataFileMap(startTime);
			BackupExporter backupExporter = new BackupExporter(startTime, backupData);
			// The export runs before the network check, so a local backup is written even when the
			// upload is skipped later.
			backupExporter.startBackup(null);

			AppLogger.getInstance().log(AutoBackupWorker.class.getSimpleName(), "handleActionAutoBackup: SD CARD Auto Backup FINISHED");

			FileStorage.resetDataFileMap(backupData);
			
			if(!NetworkUtil.isNetworkAvailable()) {
				AppLogger.getInstance().log(AutoBackupWorker.class.getSimpleName(), "handleActionAutoBackup: No network available so returning failure in completing auto-backup.");
				Log.e(AutoBackupWorker.class.getSimpleName(), "doWork: No network available so returning failure in completing auto-backup.");
				return Result.failure(new Data.Builder().putString("AUTO_BACKUP_STATE", BackupState.ABORTED_DUE_TO_NETWORK_NOT_AVAILABLE.toString()).build());
			}
			
			// The account must hold this drive.file scope; an account signed in without it takes
			// the same path as no sign-in.
			Set<Scope> requiredScopes = new HashSet<>(1);
			requiredScopes.add(new Scope("https://www.googleapis.com/auth/drive.file"));
			
			final GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(appContext);
			if (signInAccount != null && signInAccount.getGrantedScopes().containsAll(requiredScopes)) {
				Log.d(AutoBackupWorker.class.getSimpleName(), "handleActionAutoBackup: User is logged in. Auto Backup Worker Task proceeding with Drive REST api to upload backup zip file on Cloud.");

				// Passes null when the map has no zip_file_dto entry, leaving that case to
				// DriveRestHelper.
				DriveRestHelper.getInstance(appContext).saveAutoBackupZipOnDrive2(backupData.get("zip_file_dto")!=null?backupData.get("zip_file_dto").getPath():null);
				AppLogger.getInstance().log(AutoBackupWorker.class.getSimpleName(), "handleActionAutoBackup: AUTO BACKUP COMPLETED!!!");
			} else {
				AppLogger.getInstance().log(AutoBackupWorker.class.getSimpleName(), "handleActionAutoBackup: GOOGLE not logged in. Aborted auto backup");
				Log.e(AutoBackupWorker.class.getSimpleName(), "handleActionAutoBackup: Aborting running auto backup on drive, user is NOT logged in.");
				
				return Result.failure(new Data.Builder().putString("AUTO_BACKUP_STATE", BackupState.ABORTED_DUE_TO_GMAIL_NOT_LOGGED_IN.toString()).build());
			}
			
		}catch(Exception e){
			// Any exception from the export, the map handling or the upload ends here and is
			// reported as ABORTED_DUE_TO_UNKNOWN_ERROR; a failure result is not retried by
			// WorkManager.
			AppLogger.getInstance().log(AutoBackupWorker.class.getSimpleName(), "handleActionAutoBackup: Unknown Error trying to run auto backup"+e.getMessage());
			Log.e(AutoBackupWorker.class.getSimpleName(), "Error trying to run auto backup"+e.getMessage());
			return Result.failure(new Data.Builder().putString("AUTO_BACKUP_STATE", BackupState.ABORTED_DUE_TO_UNKNOWN_ERROR.toString()).build());
		}
		AppLogger.getInstance().log(AutoBackupWorker.class.getSimpleName(), "handleActionAutoBackup: Reached end of handleActionAutoBackup. Seems like Auto backup finished correctly.");
				
		return Result.success(new Data.Builder().putString("AUTO_BACKUP_STATE", BackupState.COMPLETED.toString()).build());
	}
}
