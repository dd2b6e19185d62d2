/*
 * Base for providers that read the identifier by binding a service inside one vendor package.
 * isSupported asks installedCheck whether packageName is installed. getOaid takes the bind intent
 * and adapter from the subclass, runs one ServiceBinder fetch and wraps a non-empty string in an
 * IdResult.
 */
package oaid.provider;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import device.vendor.LazyValue;
import device.oaid.OaidProvider;

public abstract class PackageServiceProvider implements OaidProvider {
    /**
     * Used here only for the installed check; the bind target itself comes from createIntent.
     */
    public final String packageName;

    public PackageServiceProvider(String packageName) {
        this.packageName = packageName;
    }

    public final LazyValue installedCheck = new LazyValue() {
        @Override
        public Object create(Object... args) {
            Context context = (Context) args[0];
            String packageName = PackageServiceProvider.this.packageName;
            PackageManager packageManager = context.getPackageManager();
            try {
                // getPackageInfo throws when the package is absent, so that case and any other
                // failure end as false.
                return packageManager.getPackageInfo(packageName,
                    PackageManager.GET_META_DATA) != null;
            } catch (Throwable ignored) {
            }
            return false;
        }
    };

    @Override public IdResult getOaid(Context context) {
        Intent intent = createIntent(context);
        ServiceBinder.RemoteServiceAdapter connectionCallback = createConnectionCallback();
        // A fresh ServiceBinder is built on each call, since each one's latch opens only once; the
        // adapter's queryService must return a String or null, or the cast throws out of getOaid.
        String oaid = (String) new ServiceBinder(context, intent, connectionCallback).fetch();
        IdResult idResult;
        // Null and "" both give a null IdResult rather than an empty one.
        if (TextUtils.isEmpty(oaid)) {
            idResult = null;
        } else {
            idResult = new IdResult();
            idResult.id = oaid;
        }
        return idResult;
    }

    @Override public boolean isSupported(Context context) {
        if (context == null) return false;
        return (boolean) installedCheck.getOrInit(context);
    }

    public abstract Intent createIntent(Context context);

    public abstract ServiceBinder.RemoteServiceAdapter createConnectionCallback();
}
