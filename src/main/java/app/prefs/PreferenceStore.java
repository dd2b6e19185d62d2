/*
 * Static facade over one shared MemoryPreference. Each Context argument is ignored, so values live
 * only in that in-process map.
 */
package app.prefs;

import android.content.Context;

public abstract class PreferenceStore {

    public static final MemoryPreference instance = new MemoryPreference();

    public static String getString(Context context, String key, String defValue) {
        return instance.getString(key, defValue);
    }

    public static long getLong(Context context, String key, long defValue) {
        return instance.getLong(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        instance.putString(key, value);
    }

    public static void putLong(Context context, String key, long value) {
        instance.putLong(key, value);
    }

    /**
     * Returns "0" when the id is missing or empty.
     */
    public static String getSsoId(Context context) {
        return instance.getString("ssoid", "0");
    }
}
