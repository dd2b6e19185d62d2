/*
 * In-memory key-value store in which every value is held as a String, including longs written with
 * putLong. Reads return the default when a key is missing or its value is empty. getLong also
 * falls back to the default when the stored text is not a number, and logs the error lazily.
 */
package app.prefs;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import app.logging.LogHelper;

public class MemoryPreference {

    private static final String TAG = "MemoryPreference";

    /**
     * Raw map read back with a String cast, so only String values should be put in directly.
     */
    public Map values = new HashMap();

    public static String formatLongError(String key, String value, NumberFormatException e) {
        return "getLong key=" + key + ", value=" + value + ", exception=" + e.toString();
    }

    public String getString(String key, String defValue) {
        String value = (String) this.values.get(key);
        return !TextUtils.isEmpty(value) ? value : defValue;
    }

    /**
     * putLong("a", 42) stores "42" and reads back 42. After putString("a", "x"), parsing fails,
     * the error is logged and defValue is returned.
     */
    public long getLong(final String key, final long defValue) {
        final String value = (String) this.values.get(key);
        if (TextUtils.isEmpty(value)) {
            return defValue;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            // The lambda defers building the message until LogHelper asks for it.
            LogHelper.logLazy(TAG, () -> formatLongError(key, value, e));
            return defValue;
        }
    }

    public void putString(String key, String value) {
        this.values.put(key, value);
    }

    public void putLong(String key, long value) {
        this.values.put(key, String.valueOf(value));
    }
}
