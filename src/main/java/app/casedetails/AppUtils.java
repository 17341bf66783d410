package app.casedetails;

import android.content.Context;
import android.util.Log;

import com.tortetra.kshitij.application.LmdApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import prefs.PreferenceStore;

/**
 * Static helpers shared by the screens: sizes, the advocate's name, phone numbers and asset files.
 * They work on the application context.
 */
public class AppUtils {

    private static final String TAG = "AppUtils";

    public static float dpToPx(float dp) {
        return dp * LmdApplication.getContext().getResources().getDisplayMetrics().density;
    }

    public static int percentOf(float percent, int value) {
        return (int) (value * percent / 100f);
    }

    /**
     * The user's full name as saved at sign-up.
     */
    public static String getAdvocateName() {
        return PreferenceStore.getString(LmdApplication.getContext(), "Full Name");
    }

    /**
     * Keeps only the digits, e.g. "+91 98765-43210" becomes "919876543210".
     */
    public static String normalizePhone(String number) {
        return number == null ? null : number.replaceAll("[^0-9]", "");
    }

    /**
     * The callers pass default-argument masks as the ints; every optional argument keeps its
     * default (application context, UTF-8). Null when the asset can't be read.
     */
    public static String readAsset(String fileName, int defaultsMask) {
        return readAssetOrRaw(fileName, defaultsMask, 0);
    }

    public static String readAssetOrRaw(String path, int defaultsMask, int unused) {
        Context context = LmdApplication.getContext();
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            Log.e(TAG, "readAssetOrRaw " + path, e);
            return null;
        }
    }
}
