package app.factories;

import android.content.Context;

/**
 * Holds the context and the ConnectivityTracker that ManagerFactory builds it from.
 */
public class ConnectivityManager {
    private final Context context;
    private final ConnectivityTracker tracker;

    public ConnectivityManager(Context context, ConnectivityTracker tracker) {
        this.context = context;
        this.tracker = tracker;
    }
}
