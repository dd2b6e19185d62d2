package device.probe;

final class AppInfoTask extends HandlerRegistry.Handler {
    public AppInfoTask() {
    }

    @Override // ms.bz.bd.c.Pgl.HandlerRegistry.Handler
    public final Object handleDefault(long j, String str, Object obj) {
        return DeviceInfoReader.read(AppContextHolder.getInstance().getContext());
    }
}
