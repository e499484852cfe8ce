/*
 * Declares a Binder IPC contract: Stub is the Binder-side base, and its nested Proxy wraps a
 * remote IBinder and hands that same object back from asBinder.
 */
package app.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface RemoteInterface extends IInterface {
    public static abstract class Stub extends Binder implements RemoteInterface {
        public static final int TRANSACTION_code = 0;

        public static class Proxy implements RemoteInterface {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped binder exactly as the constructor received it, so a Proxy
                // built with null yields null here.
                return remote;
            }
        }
    }
}
