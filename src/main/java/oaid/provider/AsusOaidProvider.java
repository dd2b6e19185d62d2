/*
 * Supplies the identifier-service binding for one vendor package, while the base class checks that
 * the package is installed and runs the bind. The base getOaid calls createIntent, then
 * createConnectionCallback, and hands both to a ServiceBinder. That binder's connection calls
 * toInterface on the received binder, and fetch then passes what toInterface returned to
 * queryService.
 */
package oaid.provider;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.bytedance.ads.convert.flat.j.d_2;

public final class AsusOaidProvider extends PackageServiceProvider {
    public AsusOaidProvider() {
        super("com.asus.msa.SupplementaryDID");
    }

    @Override public Intent createIntent(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.asus.msa.action.ACCESS_DID");
        ComponentName componentName =
            new ComponentName("com.asus.msa.SupplementaryDID",
                "com.asus.msa.SupplementaryDID.SupplementaryDIDService");
        intent.setComponent(componentName);
        return intent;
    }

    @Override public ServiceBinder.RemoteServiceAdapter createConnectionCallback() {
        return new ServiceBinder.RemoteServiceAdapter() {
            @Override public Object toInterface(IBinder binder) {
                // reads the stub's static field; the value is not used
                int stubValue = d_2.a_2.a;
                d_2 service;
                if (binder == null) {
                    service = null;
                } else {
                    IInterface localInterface = binder.queryLocalInterface("com.asus.msa.SupplementaryDID.IDidAidlInterface");
                    // A local interface that is a d_2 means the service lives in this process and
                    // is used as is; otherwise a d_2.a_2.a_3 is built around the raw binder.
                    service = localInterface != null && localInterface instanceof d_2
                        ? (d_2) localInterface : new d_2.a_2.a_3(binder);
                }
                return service;
            }

            @Override public Object queryService(Object interfaceObj) throws RemoteException {
                d_2 service = (d_2) interfaceObj;
                // Null arrives here when the wait timed out, the service dropped or the binding
                // failed; returning null makes the base class produce a null IdResult.
                return service == null ? null : service.a();
            }
        };
    }
}
