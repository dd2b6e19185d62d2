/*
 * Static debug logging to logcat under a fixed tag, silent until setEnabled(true) turns the shared
 * flag on.
 */
package app.oaid;

import android.util.Log;

public abstract class OaidLogger {
    public static boolean enabled = false;

    public static void setEnabled(boolean enabled) {
        OaidLogger.enabled = enabled;
    }

    public static void debug(Object msg) {
        if (!enabled) { return; }
        Log.d("TanxSDK-OnlyId", String.valueOf(msg == null ? "<null>" : msg));
    }

    public static void debugTagged(String tag, String msg) {
        if (!enabled) { return; }
        // The caller's tag is appended to the fixed one.
        Log.d("TanxSDK-OnlyId" + " - " + tag, String.valueOf(msg == null ? "<null>" : msg));
    }
}
