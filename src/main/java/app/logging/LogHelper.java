package app.logging;

import android.util.Log;

import app.common.StringSupplier;
import app.log3.DebugFlags;

public abstract class LogHelper {

    /**
     * The message is built only when debug logging is on.
     */
    public static void logLazy(String tag, StringSupplier message) {
        if (DebugFlags.isDebugEnabled()) {
            Log.w(tag, message.get());
        }
    }
}
