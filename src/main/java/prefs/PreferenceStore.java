/*
 * Static helpers that read and write typed values by key in the default shared preferences of the
 * given context. A read of an absent key returns a fixed default, so callers cannot tell a stored
 * default from a missing entry. Writes use apply, which updates memory at once and saves to disk
 * in the background, so a following read sees the new value but a disk failure is never reported.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** The app's settings, kept in the default shared preferences. */
public class PreferenceStore {

    /**
     * Fetched on every call, so the context must be non-null each time.
     */
    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Null means absent; BackupPreferences turns that into its own default.
     */
    public static String getString(Context context, String key) {
        return preferences(context).getString(key, null);
    }

    public static boolean getBoolean(Context context, String key) {
        return preferences(context).getBoolean(key, false);
    }

    /**
     * A stored 0 and a missing key both read as 0; getBoolean and getLong have the same limit with
     * false and 0L.
     */
    public static int getInt(Context context, String key) {
        return preferences(context).getInt(key, 0);
    }

    public static long getLong(Context context, String key) {
        return preferences(context).getLong(key, 0L);
    }

    /**
     * Returns before the value reaches disk.
     */
    public static void putString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).apply();
    }

    public static void putLong(Context context, String key, long value) {
        preferences(context).edit().putLong(key, value).apply();
    }
}
