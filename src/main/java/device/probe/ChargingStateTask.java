package device.probe;

final class ChargingStateTask extends HandlerRegistry.Handler {
    public ChargingStateTask() {
    }

    @Override // ms.bz.bd.c.Pgl.HandlerRegistry.Handler
    public final Object handleDefault(long j, String str, Object obj) {
        return BatteryMonitor.getInstance(AppContextHolder.getInstance().getContext()).isCharging();
    }
}
