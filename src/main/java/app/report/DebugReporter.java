/*
 * Sends a debug message to LogClient with "debug" as source, using "debug" as the topic too when
 * the tag is null or empty, and echoes it to DebugLog when enabled; debug is an alias of report.
 */
package app.report;

public abstract class DebugReporter {
    private static final String DEBUG_TAG = "debug";

    public static String formatDebug(String tag, String msg) {
        return "DEBUG: tag= " + tag +" msg= " + msg;
    }

    public static void report(String tag, String msg) {
        if (tag == null || tag.isEmpty()) {
            tag = DEBUG_TAG;
        }
        if (DebugLog.isEnabled()) {
            DebugLog.logObject(formatDebug(tag,msg));
        }
        LogClient.getInstance().logMessage(tag, DEBUG_TAG, msg);
    }

    public static void debug(String tag, String msg) {
        report(tag, msg);
    }
}
