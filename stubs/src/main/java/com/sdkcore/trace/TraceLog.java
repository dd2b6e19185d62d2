// Stand-in for the device-security SDK's trace log (com.sdkcore.trace.TraceLog): writes to logcat.
package com.sdkcore.trace;

import android.util.Log;

public abstract class TraceLog {
    public static void write(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
