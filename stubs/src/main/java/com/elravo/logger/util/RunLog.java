// Stand-in for the Noah ad SDK (not served by any registry): its run log, written to logcat.
package com.elravo.logger.util;

import android.util.Log;

public final class RunLog {
    private RunLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String format, Object... args) {
        Log.i(tag, String.format(format, args));
    }
}
