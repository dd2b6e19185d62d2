/*
 * Switches local debug printing through Logger on and off. Loading the class registers a
 * LogAdapter tagged "DLog" and sets enabled, so printing is on until setEnabled(false) is called;
 * every print method passes a null tag except debug.
 */
package app.report;

import app.logger.LogAdapter;
import app.logger.LogConfig;
import app.logger.Logger;

public abstract class DebugLog {

    /**
     * Volatile so a change made on one thread is seen by reporters calling isEnabled on others.
     */
    public static volatile boolean enabled = false;

    static {
        Logger.addAdapter(new LogAdapter(
                LogConfig.builder().enableLog(true).tag("DLog").level(3).methodCount(1).build()
        ));
        enabled = true;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void logObject(Object object) {
        Logger.log(null, String.valueOf(object));
    }

    public static void logFormatted(String format, Object... args) {
        Logger.log(null, format, args);
    }

    public static void logArgs(String format, Object... args) {
        Logger.log(null, format, args);
    }

    /**
     * Enabling while already enabled returns early so a second adapter is not added; disabling
     * calls Logger.clearAdapters before clearing the flag.
     */
    public static void setEnabled(boolean enabled) {
        if (enabled) {
            if (DebugLog.enabled) return;
            Logger.addAdapter(new LogAdapter(
                    LogConfig.builder().enableLog(true).tag("DLog").level(3).methodCount(1).build()
            ));
            DebugLog.enabled = true;
        } else {
            Logger.clearAdapters();
            DebugLog.enabled = false;
        }
    }

    public static void debug(String tag, String msg) {
        Logger.log(tag, msg);
    }

    public static void logTrace(String message) {
        Logger.log(null, message);
    }
}
