package device.probe;

final class BatterySampleHistoryTask extends HandlerRegistry.Handler {
    public BatterySampleHistoryTask() {
    }

    @Override // ms.bz.bd.c.Pgl.HandlerRegistry.Handler
    public final Object handleDefault(long j, String str, Object obj) {
        return BatteryMonitor.getInstance(AppContextHolder.getInstance().getContext()).getSamples();
    }
}
