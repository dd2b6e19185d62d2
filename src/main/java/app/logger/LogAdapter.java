/*
 * Appends up to methodCount call-stack frames to each message before printing it with Log.println.
 * Frames from the app.logger package and from app.report.DebugLog are skipped, so the trail starts
 * at the code that did the logging.
 */
package app.logger;

import android.util.Log;

/**
 * Writes messages to Logcat at its config's level, under its tag ("tag-callerTag" when the
 * caller gives one).
 */
public class LogAdapter {
    public final LogConfig config;

    public LogAdapter(LogConfig config) {
        this.config = config;
    }

    public void log(String tag, String message) {
        if (!config.enableLog) {
            return;
        }
        StringBuilder text = new StringBuilder(message);
        int shown = 0;
        for (StackTraceElement frame : new Throwable().getStackTrace()) {
            // A count of 0, the builder's default, stops here at once, so only the message is
            // printed. A negative count never matches, so every frame that is not skipped gets
            // appended.
            if (shown == config.methodCount) {
                break;
            }
            String name = frame.getClassName();
            if (name.startsWith("app.logger.") || name.equals("app.report.DebugLog")) {
                continue;
            }
            text.append("\n\tat ").append(frame);
            shown++;
        }
        Log.println(config.level, tag == null ? config.tag : config.tag + "-" + tag, text.toString());
    }
}
