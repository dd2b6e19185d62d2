/*
 * Static Android logging helpers gated by debugEnabled: info and debug output appear only once the
 * flag is set, while error and throwable output is written either way.
 */
package app.log2;

import android.util.Log;

/**
 * 日志打印类
 */
public abstract class Logger {
    public static boolean debugEnabled = false;

    public static void logInfo(String tag, String msg) {
        if (debugEnabled) {
            Log.i(tag, msg);
        }
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, msg);
        }
    }

    public static void enableDebug(){
        debugEnabled = true;
    }

    /**
     * Builds the throwable text once: the full stack trace when debug is on, otherwise
     * getMessage(), which may be null and then prints as "null". A non-null throwable yields two
     * entries, one at debug and one at error level.
     */
    public static void logThrowable(String tag, String msg, Throwable throwable) {
        String suffix;
        if (throwable != null) {
            String exceptionMessage;
            if (debugEnabled) {
                exceptionMessage = "##Throwable##" + Log.getStackTraceString(throwable);
            } else {
                exceptionMessage = throwable.getMessage();
            }
            // The throwable details always go to the debug log, regardless of debugEnabled
            Log.d(tag, msg + exceptionMessage);
            suffix = exceptionMessage;
        } else {
            suffix = "throwable is null";
        }
        logError(tag, msg + suffix);
    }

    public static void logException(String tag, Throwable throwable) {
        // Empty prefix, so the error line is just the throwable text or "throwable is null".
        logThrowable(tag, "", throwable);
    }
}
