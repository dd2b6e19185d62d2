/*
 * Debug logging under one fixed Log.d tag. Each message is prefixed with "[tag] " and written only
 * while the static enabled flag is true, so nothing is built or logged when it is off.
 */
package app.log5;

import android.text.TextUtils;
import android.util.Log;

public abstract class ExposerLog {
    public static boolean enabled = false;

    public static void log(String tag, String msg) {
        if (enabled) {
            Log.d("TanxExposerSDK", "[" + tag + "] " + msg);
        }
    }

    /**
     * Parts are joined with no separator, and null or empty parts are skipped.
     */
    public static void logParts(String tag, String... texts) {
        if (enabled) {
            StringBuilder sb = new StringBuilder();
            sb.append("[");
            sb.append(tag);
            sb.append("] ");
            for (String text : texts) {
                if (!TextUtils.isEmpty(text)) {
                    sb.append(text);
                }
            }
            Log.d("TanxExposerSDK", sb.toString());
        }
    }

    public static void logWithThrowable(String tag, String msg, Throwable e) {
        if (enabled) {
            Log.d("TanxExposerSDK", "[" + tag + "] " + msg, e);
        }
    }
}
