/*
 * Handler whose default handling ignores its id, category and arguments and returns the battery
 * monitor's level for the application context.
 */
package device.probe;

final class ConfigTask extends HandlerRegistry.Handler {
    public ConfigTask() {
    }

    @Override // ms.bz.bd.c.Pgl.HandlerRegistry.Handler
    public final Object handleDefault(long handlerId, String category, Object arguments) {
        return BatteryMonitor.getInstance(AppContextHolder.getInstance().getContext()).getBatteryLevel();
    }
}
