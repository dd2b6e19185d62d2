package common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory values shared by the ad flow for the life of the process (start times, first-request
 * flags, the splash listener).
 */
public final class SplashCache {
    private static final SplashCache instance = new SplashCache();
    private final Map<String, Object> values = new ConcurrentHashMap<>();

    private SplashCache() {
    }

    public static SplashCache getInstance() {
        return instance;
    }

    public void put(String key, Object value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public Object get(String key) {
        return values.get(key);
    }

    public boolean getBoolean(String key) {
        return Boolean.TRUE.equals(values.get(key));
    }
}
