/*
 * Records uncaught exceptions: install puts this handler in front of the earlier default handler,
 * and each crash becomes a stack-trace TimedRecord sent to storage before the earlier handler
 * runs.
 */
package app.crash;

import android.content.Context;

import app.log4.LogListener;
import record.TimedRecord;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public LogListener storage;
    public Thread.UncaughtExceptionHandler defaultHandler;
    public CrashHandler(LogListener storage) {
        this.storage = storage;
    }

    public final void install(Context context) {
        // Must be read before the next line replaces it, or the earlier handler could no longer be
        // reached.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public final void uncaughtException(Thread t, Throwable e) {
        // With no storage the crash is dropped entirely, and the earlier handler is not called
        // either.
        if (storage == null) {
            return;
        }
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        e.printStackTrace(printWriter);
        printWriter.close();
        String errors = stringWriter.toString();
        // The record carries the full trace text and the name of the thread that crashed.
        TimedRecord record =
                new TimedRecord("crash_info",errors, (byte) 5, t.getName(), null);
        storage.onAttached(record);
        // Hand the crash on to the handler that was installed before this one.
        Thread.UncaughtExceptionHandler defaultHandler = this.defaultHandler;
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
    }
}
