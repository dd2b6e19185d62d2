// Stand-in for the AIDL client the ByteDance convert SDK carries for the open device identifier service
// (com.uodis.opendevice.aidl.OpenDeviceIdentifierService): a plain Binder proxy.
package com.bytedance.ads.convert.flat.j;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface i_2 extends IInterface {

    String c() throws RemoteException;

    boolean b() throws RemoteException;

    abstract class a_2 {
        public static int a = IBinder.FIRST_CALL_TRANSACTION;

        public static final class a_3 implements i_2 {
            private final IBinder remote;

            public a_3(IBinder remote) {
                this.remote = remote;
            }

            private Parcel call(int code) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply;
                } finally {
                    data.recycle();
                }
            }

            @Override public String c() throws RemoteException {
                Parcel reply = call(a_2.a);
                try {
                    return reply.readString();
                } finally {
                    reply.recycle();
                }
            }

            @Override public boolean b() throws RemoteException {
                Parcel reply = call(a_2.a + 1);
                try {
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }

            @Override public IBinder asBinder() {
                return remote;
            }
        }
    }
}
