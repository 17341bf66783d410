/*
 * Lets a result target travel inside a Parcel. Writing lazily creates a CallbackStub bound to this
 * instance and sends its binder. Unparceling builds a ResultReceiver whose remoteCallback is the
 * ResultCallback obtained from that binder. A call on the stub comes back to this instance's
 * onReceiveResult, posted to the handler when one is set and run directly otherwise.
 */
package resultreceiver;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable receiver of a callback result. Subclasses implement
 * {@link #onReceiveResult(int, Bundle)} to receive results.
 */
@SuppressLint("BanParcelableUsage")
public class ResultReceiver implements Parcelable {

    final boolean disabled;
    final Handler handler;
    ResultCallback remoteCallback;

    /**
     * Unparceling side: there is no handler, and the callback comes from the binder written by
     * writeToParcel.
     */
    ResultReceiver(Parcel in) {
        disabled = false;
        handler = null;
        remoteCallback = ResultCallback.ResultCallbackStub.asInterface(in.readStrongBinder());
    }

    /**
     * Called when a result is delivered to the target.
     * @param resultCode Integer result code returned by the result sender.
     * @param resultData Additional data provided by the sender.  May be null.
     */
    protected void onReceiveResult(int resultCode, Bundle resultData) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The lock stops concurrent writers from creating two stubs; once a stub exists, the same
        // binder is written every time.
        synchronized (this) {
            if (remoteCallback == null) {
                // The inner-class instance is tied to this receiver, so results reach this
                // object's onReceiveResult.
                remoteCallback = ResultReceiver.this.new CallbackStub();
            }
            out.writeStrongBinder(remoteCallback.asBinder());
        }
    }

    /**
     * Used by Parcel to rebuild instances through the Parcel constructor.
     */
    public static final Creator<ResultReceiver> CREATOR = new Creator<ResultReceiver>() {
        public ResultReceiver createFromParcel(Parcel in) {
            return new ResultReceiver(in);
        }

        public ResultReceiver[] newArray(int size) {
            return new ResultReceiver[size];
        }
    };

    class CallbackStub extends ResultCallback.ResultCallbackStub {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            Handler handler = ResultReceiver.this.handler;
            // With a handler, the result is delivered on the handler's thread; without one, it
            // runs on whichever thread invoked the stub.
            if (handler != null) {
                handler.post(new ReceiveRunnable(resultCode, resultData));
            } else {
                ResultReceiver.this.onReceiveResult(resultCode, resultData);
            }
        }
    }

    class ReceiveRunnable implements Runnable {
        final int resultCode;
        final Bundle resultData;

        ReceiveRunnable(int resultCode, Bundle resultData) {
            this.resultCode = resultCode;
            this.resultData = resultData;
        }

        @Override
        public void run() {
            ResultReceiver.this.onReceiveResult(resultCode, resultData);
        }
    }
}
