/*
 * Adapts the binder of one vendor's open device identifier service for ServiceBinder: toInterface
 * obtains an i_2 for the binder, and queryService reads two values from it.
 */
package oaid.provider;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Pair;

import com.bytedance.ads.convert.flat.j.i_2;

public final class OpenDeviceCallback implements ServiceBinder.RemoteServiceAdapter {
    @Override public Object toInterface(IBinder binder) {
        // reads the stub's static field; the value is not used
        int stubValue = i_2.a_2.a;
        i_2 service;
        if (binder == null) {
            service = null;
        } else {
            IInterface localInterface = binder.queryLocalInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
            // An in-process local interface of type i_2 is used as is; otherwise an i_2.a_2.a_3 is
            // built around the binder.
            service = localInterface != null && localInterface instanceof i_2
                ? (i_2) localInterface : new i_2.a_2.a_3(binder);
        }
        return service;
    }

    @Override public Object queryService(Object interfaceObj) throws RemoteException {
        i_2 service = (i_2) interfaceObj;
        if (service == null) {
            return null;
        }
        String id = service.c();
        Boolean enabled = service.b();
        // The result is a Pair of c()'s string and b()'s Boolean rather than a String, so callers
        // must unpack it from fetch's Object result.
        return new Pair(id, enabled);
    }
}
