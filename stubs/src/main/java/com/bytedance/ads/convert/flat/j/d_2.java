// Stand-in for the AIDL client the ByteDance convert SDK carries for ASUS's id service
// (com.asus.msa.SupplementaryDID.IDidAidlInterface): a plain Binder proxy.
package com.bytedance.ads.convert.flat.j;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface d_2 extends IInterface {

    String a() throws RemoteException;

    abstract class a_2 {
        public static int a = IBinder.FIRST_CALL_TRANSACTION;

        public static final class a_3 implements d_2 {
            private final IBinder remote;

            public a_3(IBinder remote) {
                this.remote = remote;
            }

            @Override public String a() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.asus.msa.SupplementaryDID.IDidAidlInterface");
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
