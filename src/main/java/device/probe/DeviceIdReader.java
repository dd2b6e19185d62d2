/*
 * Handler that returns the device identifier cached by DeviceIdCache for the shared application
 * context, and an empty string if that lookup throws.
 */
package device.probe;

final class DeviceIdReader extends HandlerRegistry.Handler {
    public DeviceIdReader() {
    }

    @Override
    public final Object handleDefault(long j2, String str, Object obj) {
        try {
            return DeviceIdCache.getDeviceId(AppContextHolder.getInstance().getContext());
        } catch (Throwable th) {
            com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{40, 59});
            return "";
        }
    }
}
