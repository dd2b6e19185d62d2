/*
 * Process-wide holder for a vendor ID string. getInstance lazily builds one instance with
 * double-checked locking. The constructor creates a VendorIdRouter whose listener stores each
 * received ID in oaid, then starts resolution only when enabled is true and the SDK level is 32 or
 * below. getOaid prefers the static cachedOaid over the value stored by the listener.
 */
package device.probe;

import android.content.Context;
import android.os.Build;

public final class OaidManager {
    /**
     * volatile makes a fully constructed instance visible to threads that skip the synchronized
     * block in getInstance.
     */
    public static volatile OaidManager instance;
    public VendorIdRouter worker;
    public String oaid = null;

    public static String cachedOaid;
    public static volatile boolean enabled = true;

    public OaidManager(Context context) {
        try {
            this.worker = new VendorIdRouter(new VendorIdRouter.ResultListener() {
                @Override
                public final void onIdReceived(String id) {
                    OaidManager.setOaid(OaidManager.this, id);
                }
            });

            // enabled is read only here, at construction. Changing it after the first getInstance
            // call has no effect on that instance.
            if (!enabled || Build.VERSION.SDK_INT > 32) {
                return;
            }

            this.worker.resolveVendorId(context);
        } catch (Throwable ignored) {
            com.volcengine.mobsecBiz.matrix.pgla.a(0x1000001, 0, 0L, "", new byte[]{});
        }
    }

    /**
     * Only the first call's context is used. Later calls return the existing instance whatever
     * context they pass.
     */
    public static OaidManager getInstance(Context context) {
        if (instance == null) {
            synchronized (OaidManager.class) {
                if (instance == null) {
                    instance = new OaidManager(context);
                }
            }
        }
        return instance;
    }

    public static void setOaid(OaidManager manager, String oaid) {
        manager.oaid = oaid;
    }

    /**
     * Returns null until the listener or setOaid supplies a value, unless cachedOaid is set.
     */
    public final String getOaid() {
        String id = cachedOaid != null ? cachedOaid : this.oaid;
        return id;
    }
}
