/*
 * Handles Firebase Cloud Messaging callbacks. A message with a data payload enqueues a one-off
 * LmdWorker, and a message whose notification payload has a body posts a local notification that
 * opens MainActivity. The two checks are independent, so a message with both payloads does both. A
 * refreshed token is passed to sendRegistrationToServer.
 */
package com.tortetra.kshitij.notif;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.tortetra.kshitij.MainActivity;
import com.tortetra.kshitij.R;

public class LmdFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());


        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            // Schedule a one-off work request.
            scheduleLmdWork();
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            // The empty default is never shown, because the notification is posted only when the
            // body is non-null.
            String notificationBody = "";

            if(remoteMessage.getNotification().getBody()!=null) {
                notificationBody = remoteMessage.getNotification().getBody();
            }

            if(remoteMessage.getNotification().getBody()!=null) {
                showNotification(notificationBody);
            }
        }
    }

    /**
     * Each data message enqueues a new, separate request; nothing makes the work unique, so
     * several messages give several runs.
     */
    private void scheduleLmdWork() {
        final OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(LmdWorker.class).build();

        WorkManager.getInstance(this)
                .beginWith(workRequest)
                .enqueue();
    }

    private void showNotification(String messageBody) {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP removes activities above an existing MainActivity in the task, so the tap
        // returns to it rather than stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with the same intent means every notification shares one PendingIntent;
        // FLAG_IMMUTABLE is the mutability flag newer Android versions require.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_IMMUTABLE);

        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                        new NotificationCompat.Builder(this, channelId)
                                        .setSmallIcon(R.drawable.ic_stat_ic_notification)
                                        .setContentTitle(getString(R.string.new_notification))
                                        .setContentText(messageBody)
                                        .setAutoCancel(true)
                                        .setSound(defaultSoundUri)
                                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel with an id that already exists does not make a duplicate, so
            // running this on every notification is allowed.
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // The fixed id 0 means each new notification replaces the previous one instead of adding
        // another.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }

    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token received");

        sendRegistrationToServer(token);
    }

    private void sendRegistrationToServer(String token) {
    }

}
