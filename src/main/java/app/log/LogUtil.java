/*
 * Thin wrappers over android.util.Log: each method prefixes the caller's tag through prefixTag and
 * forwards the message, plus the throwable where given, at the level its name states, returning
 * Log's int result. For example info("Net", "ok") writes an info line tagged "_V_Net".
 */
package app.log;

import android.util.Log;

public abstract class LogUtil {
    /**
     * Every wrapper goes through this prefix, so changing it renames every tag written by this
     * class.
     */
    public static String prefixTag(String str) {
        return "_V_" + str;
    }

    public static int info(String str, String str2) {
        return Log.i(prefixTag(str), str2);
    }

    public static int warn(String str, String str2) {
        return Log.w(prefixTag(str), str2);
    }

    public static int warnWithThrowable(String str, String str2, Throwable th) {
        return Log.w(prefixTag(str), str2, th);
    }

    public static int infoWithThrowable(String str, String str2, Throwable th) {
        return Log.i(prefixTag(str), str2, th);
    }

    public static int debugWithThrowable(String str, String str2, Throwable th) {
        return Log.d(prefixTag(str), str2, th);
    }

    public static int verbose(String str, String str2) {
        return Log.v(prefixTag(str), str2);
    }

    public static int debug(String str, String str2) {
        return Log.d(prefixTag(str), str2);
    }

    public static int error(String str, String str2) {
        return Log.e(prefixTag(str), str2);
    }

    public static int verboseWithThrowable(String str, String str2, Throwable th) {
        return Log.v(prefixTag(str), str2, th);
    }

    public static int errorWithThrowable(String str, String str2, Throwable th) {
        return Log.e(prefixTag(str), str2, th);
    }
}
