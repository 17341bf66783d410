package billing;

import com.google.android.gms.internal.play_billing.zzb;

import java.util.concurrent.Future;

/**
 * A Runnable that cancels a Future which is still running and then runs an optional
 * timeout callback.
 */
public final class TimeoutCanceller implements Runnable {

    public final Future future;
    public final Runnable onTimeout;

    public TimeoutCanceller(Future future, Runnable onTimeout) {
        this.future = future;
        this.onTimeout = onTimeout;
    }

    @Override
    public final void run() {
        // The fields are read into locals once, and every check below uses those values.
        Future future = this.future;
        Runnable onTimeout = this.onTimeout;

        // An already completed or cancelled future is left alone, and the callback does not run.
        // The callback runs only when this call performs the cancel, which may interrupt the
        // running task.
        if (!future.isDone() && !future.isCancelled()) {
            future.cancel(true);
            zzb.zzj("BillingClient", "Async task is taking too long, cancel it!");
            if (onTimeout != null) {
                onTimeout.run();
            }
        }
    }
}
