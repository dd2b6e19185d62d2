/*
 * Handler that returns the application's package name, or an empty string when AppContextHolder
 * has no context.
 */
package device.probe;

import android.content.Context;

final class PackageNameProvider extends HandlerRegistry.Handler {
    public PackageNameProvider() {}

    @Override
    public final Object handleDefault(long pid, String className, Object extra) {
        String packageName = "";
        Context context = AppContextHolder.getInstance().getContext();
        if (context != null) {
            packageName = context.getPackageName();
        }
        return packageName;
    }
}
