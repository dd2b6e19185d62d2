package device.probe;

import android.content.Context;

import app.util.DesUtil;

import java.lang.reflect.Method;

final class ReflectiveValueTask extends HandlerRegistry.Handler {
    public ReflectiveValueTask() {
    }

    @Override // ms.bz.bd.c.Pgl.HandlerRegistry.Handler
    public final Object handleDefault(long j, String str, Object obj) {
        Context context = AppContextHolder.getInstance().getContext();
        double d = 0.0d;
        try {
            Class<?> cls = Class.forName(new String(DesUtil.hexToBytes((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}))));
            Object newInstance = cls.getConstructor(Context.class).newInstance(context);
            Method declaredMethod = cls.getDeclaredMethod(new String(DesUtil.hexToBytes((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}))), String.class);
            declaredMethod.setAccessible(true);
            d = ((Double) declaredMethod.invoke(newInstance, new String(DesUtil.hexToBytes((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}))))).doubleValue();
        } catch (Throwable unused) {
        }
        return Integer.toString((int) d);
    }
}
