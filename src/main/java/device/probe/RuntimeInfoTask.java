/*
 * Handler that ignores its arguments and returns ServiceProbe.isServiceInstalled for the
 * application context.
 */
package device.probe;

import android.content.Context;

final class RuntimeInfoTask extends HandlerRegistry.Handler {
    public RuntimeInfoTask() {}

    @Override
    public final Object handleDefault(long pid, String className, Object extra) {
        Context context = AppContextHolder.getInstance().getContext();
        return ServiceProbe.isServiceInstalled(context);
    }
}
