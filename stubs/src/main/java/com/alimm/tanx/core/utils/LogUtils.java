package com.alimm.tanx.core.utils;

import android.util.Log;

/** Stand-in for the Tanx SDK's log helper: writes to the Android log. */
public final class LogUtils {
    private LogUtils() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
