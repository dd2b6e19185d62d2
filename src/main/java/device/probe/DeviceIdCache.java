package device.probe;

import android.content.Context;
import android.telephony.TelephonyManager;

import app.util.DesUtil;

import java.lang.reflect.Method;

public final class DeviceIdCache {
    public static String cachedId;
    public static String cachedAltId;

    public static synchronized String getDeviceId(Context context) {
        String str;
        synchronized (DeviceIdCache.class) {
            String str2 = cachedAltId;
            if (str2 != null) {
                str = StringSanitizer.sanitize(str2);
            } else {
                try {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                    if (telephonyManager == null) {
                        throw new NullPointerException("null TM");
                    }
                    Method declaredMethod = telephonyManager.getClass().getDeclaredMethod(new String(DesUtil.hexToBytes("")), new Class[0]);
                    declaredMethod.setAccessible(true);
                    cachedAltId = (String) declaredMethod.invoke(telephonyManager, new Object[0]);
                } catch (Throwable unused) {
                }
                str = StringSanitizer.sanitize(cachedAltId);
            }
        }
        return str;
    }

    public static synchronized String getSecondaryDeviceId(Context context) {
        String str;
        synchronized (DeviceIdCache.class) {
            String str2 = cachedId;
            if (str2 != null) {
                str = StringSanitizer.sanitize(str2);
            } else {
                try {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                    if (telephonyManager == null) {
                        throw new NullPointerException("null TM");
                    }
                    Method declaredMethod = telephonyManager.getClass().getDeclaredMethod(new String(DesUtil.hexToBytes("")), new Class[0]);
                    declaredMethod.setAccessible(true);
                    cachedId = (String) declaredMethod.invoke(telephonyManager, new Object[0]);
                } catch (Throwable unused) {
                }
                str = StringSanitizer.sanitize(cachedId);
            }
        }
        return str;
    }
}
