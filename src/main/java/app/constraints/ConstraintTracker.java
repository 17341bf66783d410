package app.constraints;

import android.content.Context;

import androidx.work.Logger;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import androidx.work.impl.constraints.ConstraintListener;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

/**
 * Holds the latest value of a constraint and pushes changes to registered listeners. Tracking runs
 * only while at least one listener is registered.
 */
abstract public class ConstraintTracker<T> {
    private static final String TAG = Logger.tagWithPrefix("ConstraintTracker");

    protected final Context appContext;
    T state;


    protected final TaskExecutor taskExecutor;
    /**
     * Guards both the listener set and state, so adding, removing and updating never interleave.
     */
    private final Object lock = new Object();


    /**
     * Insertion order sets the notification order, and adding the same listener twice is ignored.
     */
    private final Set<ConstraintListener<T>> listeners = new LinkedHashSet<>();

    ConstraintTracker(Context context, TaskExecutor taskExecutor) {
        appContext = context.getApplicationContext();
        this.taskExecutor = taskExecutor;
    }

    /**
     * Adds new {@link ConstraintListener} to listen for constraint tracking changes.
     *
     * @param listener The {@link ConstraintListener} to add.
     */
    public void addListener(ConstraintListener<T> listener) {
        synchronized (lock) {
            if (listeners.add(listener)) {//true when added
                // The first listener triggers the initial state read before tracking starts, so it
                // gets a value at once.
                if (listeners.size() == 1) {//means the added listener is the first added one

                    state = computeState(); //fetch from concrete class what it finds
                    Logger.get().debug(TAG, String.format("%s: initial state = %s", getClass().getSimpleName(), state));
                    startTracking();//call startTracking() in the concrete class
                }
                //pass the current state to the newly added listener
                listener.onConstraintChanged(state);
            }
        }
    }

    /**
     * Computes the current state of the tracker.
     *
     * @return The state data of the constraint.
     */
    public abstract T computeState();

    /**
     * Removes the given {@link ConstraintListener} to no longer listen for constraint tracking changes.
     *
     * @param listener The {@link ConstraintListener} to remove.
     */
    public void removeListener(ConstraintListener<T> listener) {
        synchronized (lock) {
            // Tracking stops only when the last listener leaves. Removing an unknown listener
            // changes nothing.
            if (listeners.remove(listener) && listeners.isEmpty()) {
                stopTracking();
            }
        }
    }

    /**
     * Sets the state for the tracker which could have potentially changed state.
     * and notifies all listeners of new state.
     *
     * @param newState The tracked state.
     */
    public void setState(final T newState) {
        synchronized (lock) {
            // Skips identical or equal values. A null current state accepts any new value,
            // including a change from non-null to null.
            if (state != newState && (state == null || !state.equals(newState))) {
                state = newState;
                // The snapshot is taken under the lock, so the executor never iterates the live
                // set while add or remove change it.
                final List<ConstraintListener<T>> listenersCopy = new ArrayList<ConstraintListener<T>>(listeners);
                taskExecutor.getMainThreadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        for (ConstraintListener<T> listener : listenersCopy) {
                            //notify the listeners of the new state
                            listener.onConstraintChanged(state);
                        }
                    }
                });
            }
        }
    }

    /**
     * Subclasses should start tracking changes here.
     */
    public abstract void startTracking();

    /**
     * Subclasses should stop tracking changes here.
     */
    public abstract void stopTracking();
}
