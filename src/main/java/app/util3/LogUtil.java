/*
 * Static Logcat wrappers gated by two flags that start false, so nothing is logged until they are
 * set; debug shares errorEnabled with error.
 */
package app.util3;

import android.util.Log;

public abstract class LogUtil {

    public static String logTag = "KS_LOG";
    public static boolean errorEnabled = false;
    public static boolean alwaysErrorEnabled = false;

    public static void error(String str, String str2) {
        if (errorEnabled) {
            // E.g. with logTag KS_LOG, error("Net", "x") logs under tag [KS_LOG] the message
            // [Net]: x.
            Log.e(String.format("[%s]", logTag), String.format("[%s]: ", str) + str2);
        }
    }

    public static void debug(String str, String str2) {
        if (errorEnabled) {
            Log.d(String.format("[%s]", logTag), String.format("[%s]: ", str) + str2);
        }
    }

    public static void alwaysError(String str, String str2) {
        if (alwaysErrorEnabled) {
            Log.e(String.format("[%s]", logTag), String.format("[%s]: ", str) + str2);
        }
    }
}
