/*
 * Decides whether a target service is present with two checks in order. It first queries the
 * activities that resolve an intent and returns true as soon as one of their applications has a
 * non-null value under a given meta-data key. Otherwise it fetches an IBinder through a reflected
 * static method and sends one parceled transaction. It reports success only when the call is
 * delivered and the reply carries no exception. Reflection and transaction failures yield false
 * rather than an exception.
 */
package device.probe;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import java.lang.reflect.Method;
import java.util.List;

/**
 * ServiceProbe checks whether a target service is present on the
 * device.  It first looks for a meta-data entry on the activities
 * that answer a given intent, then falls back to a binder obtained
 * through reflection and performs a transaction on it.
 */
public final class ServiceProbe {

    /**
     * Written first into each transaction parcel so the receiving binder can check which interface
     * the call addresses.
     */
    public static final String interfaceToken = (String) com.volcengine.mobsecBiz.matrix.pgla.a(
            16777217, 0, 0L, "", new byte[] {});

    /**
     * Returns true when a matching activity carries the expected
     * meta-data entry, or when the reflected binder accepts the
     * transaction and its reply holds no exception.
     */
    public static boolean isServiceInstalled(Context context) {
        // With no PackageManager the meta-data check is skipped and only the binder check runs.
        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            // GET_META_DATA is needed; without it the application metaData bundles read below are
            // not filled in.
            List infos =
                packageManager.queryIntentActivities(
                    new Intent(
                        (String) com.volcengine.mobsecBiz.matrix.pgla.a(
                            16777217,
                            0,
                            0L,
                            "",
                            new byte[] {}),
                        null),
                    PackageManager.GET_META_DATA);
            for (Object info : infos) {
                android.content.pm.ResolveInfo resolveInfo =
                    (android.content.pm.ResolveInfo) info;
                // Entries without activityInfo cannot carry the key and are skipped.
                if (resolveInfo.activityInfo == null) {
                    continue;
                }
                // Reads the owning application's meta-data, not the activity's own.
                android.os.Bundle metaData =
                    resolveInfo.activityInfo.applicationInfo.metaData;
                if (metaData != null) {
                    Object value =
                        metaData.get(
                            (String) com.volcengine.mobsecBiz.matrix.pgla.a(
                                16777217, 0, 0L, "",
                                new byte[] {}));
                    // Only presence counts; the value's type and content are not checked.
                    if (value != null) {
                        return true;
                    }
                }
            }
        }
        String packageName = context.getPackageName();
        // Single-element argument array for the reflected method, which takes one String.
        Object[] args =
            new Object[] {
                (String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[] {})
            };
        IBinder binder = null;
        try {
            // A missing class or method, an access failure or a throwing invoke all leave binder
            // null, so the method returns false.
            Class targetClass =
                Class.forName(
                    (String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[] {}));
            Method method =
                targetClass.getDeclaredMethod(
                    (String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[] {}),
                    String.class);
            method.setAccessible(true);
            // The null receiver requires the method to be static; otherwise invoke throws and the
            // exception is swallowed.
            binder = (IBinder) method.invoke(null, args);
        } catch (Exception ignored) {
            // ignore
        }
        if (binder != null) {
            // Both parcels come from the platform pool and are recycled in the finally block
            // whatever happens.
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            boolean success = false;
            try {
                // The fields go in a fixed order: token, an int, the caller's package name, then a
                // fresh local Binder. A Parcel is read sequentially, so reordering them changes
                // what the receiver sees.
                data.writeInterfaceToken(interfaceToken);
                data.writeInt(2);
                data.writeString(packageName);
                data.writeStrongBinder(new Binder());
                // Flag 0 makes this a synchronous two-way call, so reply is filled before transact
                // returns.
                boolean ok = binder.transact(
                    1598837584,
                    data,
                    reply,
                    0);
                if (ok) {
                    // Throws if the remote side wrote an exception, which skips setting success;
                    // the throw is caught and false is returned.
                    reply.readException();
                    success = true;
                }
            } catch (Throwable ignored) {
                // ignore
            } finally {
                data.recycle();
                reply.recycle();
            }
            // Returned after recycling; true only when transact returned true and readException
            // did not throw.
            return success;
        }
        return false;
    }
}
