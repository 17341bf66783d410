/*
 * Robolectric tests that drive the app's background paths: each test brings SplashActivity to the
 * foreground, or hands an intent straight to the messaging service, and then checks what was left
 * behind (a stored preference, the update dialog, a posted notification, a finished WorkManager
 * job). Every SplashActivity controller built by comeToForeground is kept in started, so that
 * tearDown can take it through pause, stop and destroy and advance the main looper. That puts the
 * process back in the background before the next foreground start. The update test publishes null
 * for both keys it set once it has finished its checks.
 */
package com.tortetra.kshitij;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.tortetra.kshitij.notif.LmdFirebaseMessagingService;
import com.tortetra.kshitij.notif.LmdWorker;
import com.tortetra.kshitij.ui.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import prefs.PreferenceStore;

/** The background jobs: remote config, the forced update, push messages, the worker. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    private Context context;
    /**
     * Holds only the current test's activities, because tearDown clears it after destroying each
     * one; a test that calls tearDown itself starts over with an empty list.
     */
    private final List<ActivityController<SplashActivity>> started = new ArrayList<>();

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The platform creates the providers the manifest declares when the process starts.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
    }

    /** Sends the app to the background, so that the next test's start brings it to the foreground. */
    @After
    public void tearDown() {
        for (ActivityController<SplashActivity> controller : started) {
            // Going through pause and stop before destroy, in lifecycle order, lets the process
            // lifecycle see that no activity is started any more.
            controller.pause().stop().destroy();
        }
        started.clear();
        // The paused main looper runs nothing on its own, so its clock is advanced by a second;
        // delayed callbacks posted while stopping, such as the process lifecycle's delayed
        // background signal, run here and not during the next test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Brings the app to the foreground and lets the delayed update check run. */
    private SplashActivity comeToForeground() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        started.add(controller);
        // Moves the looper clock on 1.6 s so that a check posted with a delay on start has already
        // run when the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        return controller.get();
    }

    @Test
    public void comingToTheForegroundStoresTheFetchedAdsFlag() {
        // The value is published as the string "true"; the test expects the app to store it as a
        // boolean under the same key.
        FirebaseRemoteConfig.publish("are_ads_enabled_from_backend", "true");
        comeToForeground();
        assertTrue(PreferenceStore.getBoolean(context, "are_ads_enabled_from_backend"));
    }

    @Test
    public void requiredUpdateOfAnotherVersionShowsThePromptAndTheSameVersionNone() throws Exception {
        FirebaseRemoteConfig.publish("force_update_required", "true");
        // Read from the package manager so that the first published version equals the installed
        // one exactly.
        String installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        FirebaseRemoteConfig.publish("force_update_current_version", installed);
        comeToForeground();
        assertNull(ShadowDialog.getLatestDialog());
        // Sends the app to the background mid-test, so that the second comeToForeground is a new
        // return to the foreground and the check runs again.
        tearDown();

        // Appending ".1" gives a string that differs from the installed one, for example "2.3"
        // becomes "2.3.1", which the test expects to bring up the prompt.
        FirebaseRemoteConfig.publish("force_update_current_version", installed + ".1");
        SplashActivity activity = comeToForeground();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof AlertDialog && prompt.isShowing());
        assertEquals(activity.getString(R.string.update),
                ((AlertDialog) prompt).getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        FirebaseRemoteConfig.publish("force_update_required", null);
        FirebaseRemoteConfig.publish("force_update_current_version", null);
    }

    /**
     * Builds the intent a FirebaseMessagingService receives: a sender in "from" and one payload
     * extra. A "gcm.notification." key gives a notification message; the other test's plain key
     * gives a data message.
     */
    private static Intent message(String key, String value) {
        Intent intent = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT);
        intent.putExtra("from", "sender");
        intent.putExtra(key, value);
        return intent;
    }

    @Test
    public void notificationMessagePostsANotificationOpeningMainActivity() {
        // startCommand(0, 1) delivers the intent as a start with no flags and start id 1, so the
        // service handles it as it would a system delivery.
        Robolectric.buildService(LmdFirebaseMessagingService.class,
                message("gcm.notification.body", "Hearing list updated")).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        assertEquals(1, notifications.size());
        assertEquals("Hearing list updated", shadowOf(notifications.get(0)).getContentText().toString());
        // The saved intent is the one wrapped in the notification's PendingIntent, so this checks
        // which screen a tap opens.
        Intent opened = shadowOf(notifications.get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void dataMessageEnqueuesLmdWorkerAndItRuns() throws Exception {
        Robolectric.buildService(LmdFirebaseMessagingService.class, message("refresh", "1"))
                .create().startCommand(0, 1);

        WorkManager workManager = WorkManager.getInstance(context);
        // The worker runs off the test thread, so this polls up to 100 times with 50 ms sleeps,
        // about 5 s in all, and idles the main looper between polls so callbacks posted there can
        // complete.
        for (int i = 0; i < 100; i++) {
            // WorkManager tags each request with its worker's class name by default, so the tag
            // finds the enqueued job without knowing its id.
            List<WorkInfo> infos = workManager.getWorkInfosByTag(LmdWorker.class.getName()).get();
            if (infos.size() == 1 && infos.get(0).getState() == WorkInfo.State.SUCCEEDED) {
                return;
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("LmdWorker did not run");
    }
}
