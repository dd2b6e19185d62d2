/*
 * Handler that stores obj as a string preference. The argument str carries both the file name and
 * the key, split on a delimiter.
 */
package device.probe;

import android.content.SharedPreferences;

import com.byazt.prefs.SharedPrefsProvider;

final class PrefsWriter extends HandlerRegistry.Handler {
    public PrefsWriter() {
    }

    @Override
    public final Object handleDefault(long j2, String str, Object obj) {
        String str2 = (String) obj;
        // The first part names the file and the second the key; a str without the delimiter makes
        // split[1] throw ArrayIndexOutOfBoundsException.
        String[] split = str.split((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}));
        SharedPreferences.Editor edit = SharedPrefsProvider.getSharedPreferences(AppContextHolder.getInstance().getContext(), split[0], 0).edit();
        edit.putString(split[1], str2);
        // commit writes synchronously before returning null.
        edit.commit();
        return null;
    }
}
