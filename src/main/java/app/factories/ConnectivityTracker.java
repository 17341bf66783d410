package app.factories;

import android.content.Context;

import app.time.Clock;

/**
 * Holds the context and the two clocks that ComponentFactory builds it from.
 */
public class ConnectivityTracker {
    private final Context context;
    private final Clock store;
    private final Clock clock;

    public ConnectivityTracker(Context context, Clock store, Clock clock) {
        this.context = context;
        this.store = store;
        this.clock = clock;
    }
}
