package device.probe;

final class DeviceStateTask extends HandlerRegistry.Handler {
    public DeviceStateTask() {
    }

    @Override // ms.bz.bd.c.Pgl.HandlerRegistry.Handler
    public final Object handleDefault(long j, String str, Object obj) {
        return AssetFileLoader.getOrExtractAsset(AppContextHolder.getInstance().getContext());
    }
}
