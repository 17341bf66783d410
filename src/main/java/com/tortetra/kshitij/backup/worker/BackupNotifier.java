/*
 * Posts the auto-backup progress notification, first creating its notification channel on Android
 * O and later, where posting requires one.
 */
package com.tortetra.kshitij.backup.worker;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.tortetra.kshitij.R;

import app.casedetails.NotificationStrings;

final class BackupNotifier {
	
	static void showNotification(String msg, Context context) {
		
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			CharSequence name = NotificationStrings.channelName;
			String description = NotificationStrings.channelDescription;
			int importance = NotificationManager.IMPORTANCE_HIGH;
			// Creating a channel whose ID already exists does not change its importance, so
			// recreating it on every run is harmless.
			NotificationChannel channel = new NotificationChannel("AUTO_BACKUP_NOTIFICATION", name, importance);
			channel.setDescription(description);
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			if(notificationManager!=null){
				notificationManager.createNotificationChannel(channel);
			}
		}
		
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "AUTO_BACKUP_NOTIFICATION")
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(NotificationStrings.runningTitle)
				.setContentText(msg).setPriority(NotificationCompat.PRIORITY_HIGH);
		
		NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
		// A fixed ID means each call replaces the previous backup notification instead of adding
		// another.
		notificationManager.notify(4400, builder.build());
	}
}
