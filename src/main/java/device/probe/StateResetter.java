package device.probe;

import com.byazt.prefs.SharedPrefsProvider;

/**
 * Clears the preferences file that PrefsWriter fills under the given name.
 */
public final class StateResetter {

    public static void reset(String name) {
        SharedPrefsProvider.getSharedPreferences(AppContextHolder.getInstance().getContext(), name, 0).edit().clear().commit();
    }
}
