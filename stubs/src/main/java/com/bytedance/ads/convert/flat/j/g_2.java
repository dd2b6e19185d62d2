// Stand-in for the AIDL client the ByteDance convert SDK carries for HeyTap's open id service
// (com.heytap.openid.IOpenID): a plain Binder proxy.
package com.bytedance.ads.convert.flat.j;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface g_2 extends IInterface {

    String a(String packageName, String signature, String type) throws RemoteException;

    abstract class a_2 {
        public static int a = IBinder.FIRST_CALL_TRANSACTION;

        public static final class a_3 implements g_2 {
            private final IBinder remote;

            public a_3(IBinder remote) {
                this.remote = remote;
            }

            @Override public String a(String packageName, String signature, String type) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.heytap.openid.IOpenID");
                    data.writeString(packageName);
                    data.writeString(signature);
                    data.writeString(type);
                    remote.transact(a_2.a, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override public IBinder asBinder() {
                return remote;
            }
        }
    }
}
