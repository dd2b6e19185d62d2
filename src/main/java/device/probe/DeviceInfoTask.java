/*
 * Handler that ignores its arguments and returns DeviceInfoReader.readDeviceInfo for the
 * application context held by AppContextHolder.
 */
package device.probe;

import android.content.Context;

final class DeviceInfoTask extends HandlerRegistry.Handler {
    public DeviceInfoTask() {}

    @Override
    public final Object handleDefault(long pid, String className, Object extra) {
        Context context = AppContextHolder.getInstance().getContext();
        return DeviceInfoReader.readDeviceInfo(context);
    }
}
