package logging;

import android.util.Log;

/**
 * Writes the auto-backup steps to the log.
 */
public class AppLogger {
    private static final AppLogger instance = new AppLogger();

    public static AppLogger getInstance() {
        return instance;
    }

    public void log(String tag, String message) {
        Log.i(tag, message);
    }
}
