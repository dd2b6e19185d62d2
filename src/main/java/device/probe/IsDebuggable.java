/*
 * Handler that reports, as a boxed Boolean, whether the host app's ApplicationInfo has
 * FLAG_DEBUGGABLE set.
 */
package device.probe;

import android.content.Context;
import android.content.pm.ApplicationInfo;

final class IsDebuggable extends HandlerRegistry.Handler {
    public IsDebuggable() {}

    @Override
    public final Object handleDefault(long pid, String className, Object extra) {
        boolean debuggable = false;

        // A null context, null application info, or any throwable yields false rather than an
        // error reaching the caller.
        try {
            Context context = AppContextHolder.getInstance().getContext();
            if (context != null) {
                debuggable = context.getApplicationInfo() != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            }
        } catch (Throwable ignored) {

        }

        return debuggable;
    }
}
