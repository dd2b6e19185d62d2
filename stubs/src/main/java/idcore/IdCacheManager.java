// Stand-in for the OPPO standard id SDK's local id cache; nothing fills it without the device's id service.
package idcore;

import java.util.HashMap;

public abstract class IdCacheManager {
    public static boolean initialized;
    public static boolean serviceAvailable;
    public static boolean cacheAvailable;

    public static final HashMap<Integer, HashMap<String, String>> cache = new HashMap<>();

    public static HashMap<String, String> getCachedIds(int type) {
        HashMap<String, String> ids = cache.get(type);
        return ids != null ? ids : new HashMap<>();
    }
}
