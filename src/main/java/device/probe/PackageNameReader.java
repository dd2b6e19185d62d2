/*
 * Handler that returns the shared context's package name, or an empty string when no context is
 * held.
 */
package device.probe;

import android.content.Context;

final class PackageNameReader extends HandlerRegistry.Handler {
    public PackageNameReader() {
    }

    @Override
    public final Object handleDefault(long j2, String str, Object obj) {
        Context context = AppContextHolder.getInstance().getContext();
        return context != null ? context.getPackageName() : "";
    }
}
