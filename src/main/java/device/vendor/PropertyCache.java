/*
 * Holds process-wide shared objects: one SystemPropertyReader instance and a thread-safe
 * ConcurrentHashMap cache keyed by String.
 */
package device.vendor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 缓存与单例管理
 *
 */
public abstract class PropertyCache {

    public static final SystemPropertyReader propertyReader = new SystemPropertyReader();

    // 通用缓存ConcurrentHashMap
    public static final Map<String, Object> cache = new ConcurrentHashMap<>();

}
