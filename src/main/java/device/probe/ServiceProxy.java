/*
 * Wraps a service binder and reads one string from its first transaction.
 */
package device.probe;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Reads one string from a bound service's binder (its first transaction).
 */
final class ServiceProxy {
    public final IBinder binder;

    public ServiceProxy(IBinder binder) {
        this.binder = binder;
    }

    public String readValue() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // A flag of 0 makes the call wait for the reply.
            binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
            // Rethrows any exception the service wrote into the reply.
            reply.readException();
            return reply.readString();
        } finally {
            // Both parcels go back to the pool even if the call throws.
            reply.recycle();
            data.recycle();
        }
    }
}
