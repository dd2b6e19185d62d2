package device.probe;

final class BatterySampleTask extends HandlerRegistry.Handler {
    public BatterySampleTask() {
    }

    @Override // ms.bz.bd.c.Pgl.HandlerRegistry.Handler
    public final Object handleDefault(long j, String str, Object obj) {
        BatteryMonitor.getInstance(AppContextHolder.getInstance().getContext()).recordSample();
        return null;
    }
}
