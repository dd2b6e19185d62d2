/*
 * Handler that reads a string preference. The argument str names the preferences file and obj,
 * cast to String, is the key, and a missing key gives null.
 */
package device.probe;

import com.byazt.prefs.SharedPrefsProvider;

final class PrefsReader extends HandlerRegistry.Handler {
    public PrefsReader() {
    }

    @Override
    public final Object handleDefault(long j2, String str, Object obj) {
        String str2 = (String) obj;
        return SharedPrefsProvider.getSharedPreferences(AppContextHolder.getInstance().getContext(), str, 0).getString(str2, null);
    }
}
