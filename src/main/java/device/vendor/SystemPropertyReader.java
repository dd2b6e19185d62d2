/*
 * Reads Android system properties by key by calling SystemProperties.get directly. If that throws,
 * it retries through reflection on a shared instance that is created lazily. getSystemProperties
 * creates that instance once, using double-checked locking on the volatile field under a
 * class-level lock.
 */
package device.vendor;

import android.os.SystemProperties;

import java.lang.reflect.Method;

/**
 * 封装 SystemProperties 获取方式
 *
 */
public class SystemPropertyReader {

    public static volatile Object systemPropertiesInstance;

    public SystemPropertyReader() {
    }

    public String getProperty(String key) {
        String value;
        try {
            value = SystemProperties.get(key);
        } catch (Throwable e) {
            e.printStackTrace();
            // On the fallback path the value is first reset to "". Any later failure other than
            // IllegalArgumentException therefore yields an empty string, including when
            // getSystemProperties returns null, while IllegalArgumentException is rethrown to the
            // caller.
            value = "";
            try {
                Object instance = getSystemProperties();
                Method get = instance.getClass().getMethod("get", String.class);
                value = (String) get.invoke(instance, key);
            } catch (IllegalArgumentException e1) {
                throw e1;
            } catch (Throwable e1) {
            }
        }
        return value;
    }

    /**
     * 实现单例SystemProperties实例对象
     */
    public final Object getSystemProperties() {
        if (systemPropertiesInstance == null) {
            synchronized (SystemPropertyReader.class) {
                if (systemPropertiesInstance == null) {
                    try {
                        Class<?> c = Class.forName("android.os.SystemProperties");
                        systemPropertiesInstance = c.newInstance();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return systemPropertiesInstance;
    }

}
