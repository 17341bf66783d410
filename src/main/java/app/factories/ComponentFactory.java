/*
 * Dagger factory that builds a new ConnectivityTracker from a Context and two Clock values. Each
 * get() pulls a fresh value from each provider and constructs a new tracker, without caching. The
 * static newInstance lets callers build one directly from plain values, without providers.
 */
package app.factories;

import android.content.Context;

import dagger.internal.Factory;
import app.time.Clock;
import javax.inject.Provider;

public final class ComponentFactory implements Factory<ConnectivityTracker> {
    private final Provider<Context> contextProvider;
    /**
     * Despite its name, this provider supplies a Clock; it fills the tracker's second constructor
     * argument.
     */
    private final Provider<Clock> storeProvider;
    private final Provider<Clock> clockProvider;

    public ComponentFactory(Provider<Context> contextProvider,
                         Provider<Clock> storeProvider,
                         Provider<Clock> clockProvider) {
        this.contextProvider = contextProvider;
        this.storeProvider = storeProvider;
        this.clockProvider = clockProvider;
    }

    public static ComponentFactory create(Provider<Context> contextProvider,
                                   Provider<Clock> storeProvider,
                                   Provider<Clock> clockProvider) {
        return new ComponentFactory(contextProvider, storeProvider, clockProvider);
    }

    public static ConnectivityTracker newInstance(Context context, Clock store, Clock clock) {
        return new ConnectivityTracker(context, store, clock);
    }

    @Override
    public ConnectivityTracker get() {
        // Providers are resolved in constructor-argument order on every call, so each call yields
        // a new instance.
        return newInstance(contextProvider.get(), storeProvider.get(), clockProvider.get());
    }
}
