/*
 * Handler that ignores its arguments and returns DeviceInfoReader.readSystemInfo for the
 * application context.
 */
package device.probe;

import android.content.Context;

final class SystemInfoTask extends HandlerRegistry.Handler {
    public SystemInfoTask() {}

    @Override
    public final Object handleDefault(long pid, String className, Object extra) {
        Context context = AppContextHolder.getInstance().getContext();
        return DeviceInfoReader.readSystemInfo(context);
    }
}
