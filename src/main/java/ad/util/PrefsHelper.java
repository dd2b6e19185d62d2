/*
 * Static wrapper over one private SharedPreferences file chosen by init, which must run before any
 * read or edit; calling init again switches to another file.
 */
package ad.util;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class PrefsHelper {

    public static SharedPreferences prefs;

    public static void init(final Context context, final String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor edit() {
        return prefs.edit();
    }

    /**
     * Only the first vararg serves as the default; with none, a missing key gives null, 0 or
     * false, so getInt("k") yields 0 and getInt("k", 5) yields 5.
     */
    public static String getString(final String key, final String... defaultValue) {
        // Only getString returns null before init; the other getters and edit throw
        // NullPointerException.
        if (prefs == null) {
            return null;
        }
        return prefs.getString(key, defaultValue.length > 0 ? defaultValue[0] : null);
    }

    public static long getLong(final String key, final long... defaultValue) {
        return prefs.getLong(key, defaultValue.length > 0 ? defaultValue[0] : 0);
    }

    public static boolean getBoolean(final String key, final boolean... defaultValue) {
        return prefs.getBoolean(key, defaultValue.length > 0 && defaultValue[0]);
    }

    public static int getInt(final String key, final int... defaultValue) {
        return prefs.getInt(key, defaultValue.length > 0 ? defaultValue[0] : 0);
    }
}
