/*
 * Wraps ContextCompat and ActivityCompat so screens can check one or many runtime permissions and
 * request them, directly or after a rationale dialog whose allow option starts the request.
 */
package app.casedetails;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.dialog.PermissionRationaleDialog;

/**
 * Checks and requests runtime permissions. Results arrive in the activity's onRequestPermissionsResult.
 */
public class PermissionHelper {

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        // Stops at the first permission not granted; an empty list gives true.
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Wraps the single permission in an array so both request paths share one call.
     */
    public static void requestPermission(Activity activity, String permission, int requestCode) {
        requestPermissions(activity, new String[]{permission}, requestCode);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * Option 2 (allow) asks for the permissions again under requestCode; the listener gets every
     * option.
     */
    public static void showRationaleDialog(final FragmentActivity activity, final String[] permissions, String title, String message,
                                           String option1, String option2, final PermissionRationaleDialog.OptionSelectedListener listener,
                                           final int requestCode, String tag) {
        PermissionRationaleDialog dialog = PermissionRationaleDialog.newInstance(title, message, option1, option2);
        // The wrapper forwards every choice to the caller's listener first, then adds the new
        // request for option 2.
        dialog.setListener(new PermissionRationaleDialog.OptionSelectedListener() {
            @Override
            public void onOptionSelected(DialogFragment dialog, int which) {
                // The caller's listener must not be null; it hears of each choice before any
                // request is made.
                listener.onOptionSelected(dialog, which);
                if (which == 2) {
                    requestPermissions(activity, permissions, requestCode);
                }
            }
        });
        // Shown through the activity's support fragment manager under tag, so the dialog can be
        // found again by that tag.
        dialog.show(activity.getSupportFragmentManager(), tag);
    }
}
