/*
 * One shared instance performs logout: it removes the stored user details and the registration
 * flag, then restarts the app at the splash screen in a fresh task.
 */
package session;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.tortetra.kshitij.ui.SplashActivity;

import java.lang.ref.WeakReference;

/** Ends the user's session: clears the stored user and registration and starts again at the splash. */
public class SessionManager {

    public static final SessionManager INSTANCE = new SessionManager();

    private SessionManager() {
    }

    /**
     * The activity is held weakly; if it has already been collected, nothing is cleared or
     * started.
     */
    public void logout(WeakReference<? extends Activity> activityRef) {
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        // These keys match UserDetailLabels plus the user id and the registration flag, so a new
        // label needs a matching remove here.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .remove("User id").remove("Full Name").remove("Email").remove("Date Of Birth")
                .remove("Contact No.").remove("Country").remove("Currency").remove("IS_USER_DEVICE_REGISTERED")
                .apply();
        Intent intent = new Intent(activity, SplashActivity.class);
        // Clearing the task removes every earlier screen, so Back cannot return to logged-in
        // content.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
