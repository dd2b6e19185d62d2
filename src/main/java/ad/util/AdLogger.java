/*
 * Static wrapper over android.util.Log that prefixes every tag with adSdk and writes nothing
 * unless enabled is set; enabled defaults to false.
 */
package ad.util;

import android.util.Log;

public abstract class AdLogger {

    public static boolean enabled;

    /**
     * The one-argument forms log under the bare "adSdk" tag.
     */
    public static void log(String content) {
        log(Level.DEBUG, "", content);
    }

    public static void debug(String content) {
        log(Level.DEBUG, "", content);
    }

    public static void info(String content) {
        log(Level.INFO, "", content);
    }

    public static void error(String content) {
        log(Level.ERROR, "", content);
    }

    /**
     * Appends the throwable's full stack trace on the line after the message.
     */
    public static void error(String content, Throwable e) {
        log(Level.ERROR, "", content + '\n' + Log.getStackTraceString(e));
    }

    /**
     * Same as error, with no extra behavior.
     */
    public static void logError(String content) {
        error(content);
    }

    public static void logError(String content, Throwable e) {
        error(content, e);
    }

    public static void error(final String category, final String content) {
        log(Level.ERROR, category, content);
    }

    public static void debug(final String category, final String content) {
        log(Level.DEBUG, category, content);
    }

    public static void log(Level level, String category, String content) {
        // An empty category gives the tag adSdk, and category net gives adSdk_net; a null category
        // throws NullPointerException here, even while logging is disabled.
        category = category.isEmpty() ? "adSdk" : "adSdk" + '_' + category;
        if (!enabled) {
            return;
        }
        switch (level) {
            // The default case shares the ERROR branch, so any unmatched level logs as an error; a
            // null level throws NullPointerException at the switch.
            default:
            case ERROR:
                Log.e(category, content);
                break;
            case DEBUG:
                Log.d(category, content);
                break;
            case INFO:
                Log.i(category, content);
                break;
            case WARN:
                Log.w(category, content);
                break;
        }
    }

    public enum Level {
        DEBUG,
        INFO,
        WARN,
        ERROR
    }
}
