/*
 * Binder contract for passing an int result code plus an optional Bundle across processes, using
 * the stub/proxy split. ResultCallbackStub is the receiving side: it unpacks incoming transactions
 * and calls onReceiveResult on itself. asInterface turns a raw IBinder into a ResultCallback. It
 * returns the local stub when the binder lives in this process and wraps the binder in
 * ResultCallbackProxy otherwise. Every check uses the descriptor string attached in the stub
 * constructor.
 */
package resultreceiver;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface through which a result code and result data are delivered.
 */
public interface ResultCallback extends IInterface {

    void onReceiveResult(int resultCode, Bundle resultData);

    abstract class ResultCallbackStub extends Binder implements ResultCallback {

        public ResultCallbackStub() {
            // Registers this object under the descriptor so that queryLocalInterface on the same
            // binder returns it directly.
            this.attachInterface(this, "android.support.v4.os.IResultReceiver");
        }

        public static ResultCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                // A non-null local interface means the binder is in this process, so no proxy is
                // needed.
                IInterface iin = obj.queryLocalInterface("android.support.v4.os.IResultReceiver");
                return (iin != null && iin instanceof ResultCallback) ? (ResultCallback) iin :
                        new ResultCallbackStub.ResultCallbackProxy(obj);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case 1: {
                    // Transaction 1 layout: the interface token, then the int result code, then an
                    // int flag. A non-zero flag means a Bundle follows; a zero flag gives a null
                    // Bundle.
                    data.enforceInterface("android.support.v4.os.IResultReceiver");
                    int resultCode = data.readInt();
                    Bundle resultData;
                    if (data.readInt() != 0) {
                        resultData = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        resultData = null;
                    }

                    this.onReceiveResult(resultCode, resultData);
                    return true;
                }
                // Answers a descriptor query by writing the descriptor string into the reply.
                case 1598968902: {
                    reply.writeString("android.support.v4.os.IResultReceiver");
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class ResultCallbackProxy implements ResultCallback {
            private IBinder remote;

            ResultCallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                // Returns the wrapped remote binder, not the proxy itself.
                return this.remote;
            }

            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {
                // results are not forwarded to the remote binder
            }
        }
    }
}
