package app.adlog;

import ad.util.AdLogger;
import app.report.DebugReporter;

/**
 * Ad load errors: logged and sent to the remote debug log.
 */
public final class AdErrorLog {
    private AdErrorLog() {
    }

    public static void log(String message) {
        AdLogger.error(message);
        DebugReporter.debug("adError", message);
    }
}
