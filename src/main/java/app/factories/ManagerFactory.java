/*
 * Dagger factory that builds a ConnectivityManager from a Context and a ConnectivityTracker. Each
 * get() resolves both providers and constructs a new manager.
 */
package app.factories;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ManagerFactory implements Factory<ConnectivityManager> {
    private final Provider<Context> contextProvider;
    private final Provider<ConnectivityTracker> trackerProvider;

    public ManagerFactory(Provider<Context> contextProvider, Provider<ConnectivityTracker> trackerProvider) {
        this.contextProvider = contextProvider;
        this.trackerProvider = trackerProvider;
    }

    public static ManagerFactory create(Provider<Context> contextProvider,
                                        Provider<ConnectivityTracker> trackerProvider) {
        return new ManagerFactory(contextProvider,trackerProvider);
    }

    /**
     * Takes the tracker as Object and casts it, so passing anything that is not a
     * ConnectivityTracker throws ClassCastException here.
     */
    public static ConnectivityManager newInstance(Context context, Object tracker) {
        return new ConnectivityManager(context, (ConnectivityTracker) tracker);
    }

    @Override
    public ConnectivityManager get() {
        return newInstance(contextProvider.get(), trackerProvider.get());
    }
}
