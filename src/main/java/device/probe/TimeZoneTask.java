package device.probe;

import java.util.TimeZone;

final class TimeZoneTask extends HandlerRegistry.Handler {
    public TimeZoneTask() {
    }

    @Override // ms.bz.bd.c.Pgl.HandlerRegistry.Handler
    public final Object handleDefault(long j, String str, Object obj) {
        String str2 = null;
        int i;
        try {
            TimeZone timeZone = TimeZone.getDefault();
            str2 = timeZone.getID();
            i = timeZone.getRawOffset() / 60 / 60 / 1000;
        } catch (Throwable unused) {
            i = 0;
        }
        return str2 + (String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{110}) + i;
    }
}
