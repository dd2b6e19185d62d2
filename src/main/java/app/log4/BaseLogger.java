/*
 * Maps each LogSink call onto the single abstract print method with a fixed level byte, leaving
 * filtering to subclasses. debug, info and warn pass verbose as true unless filter is -1, while
 * the remaining calls pass the caller's flag through. filter and level are plain settable fields,
 * and level is only returned by getLevel here.
 */
package app.log4;

import app.log3.LogSink;

public abstract class BaseLogger implements LogSink {
    public int level = 1;
    /**
     * A filter of -1 turns verbose off for debug, info and warn, and LogcatLogger also treats it
     * as dropping every message.
     */
    public int filter = 1;

    @Override
    public void debug(String tag, String msg) {
        int why = (this.filter == -1) ? 0 : 1;
        this.print(tag, msg, why != 0, (byte) 2);
    }

    @Override
    public void info(String tag, String msg) {
        int why = (this.filter == -1) ? 0 : 1;
        this.print(tag, msg, why != 0, (byte) 4);
    }

    public int getFilter() {
        return this.filter;
    }

    @Override
    public void warn(String tag, String msg) {
        int enabled = (this.filter == -1) ? 0 : 1;
        this.print(tag, msg, enabled != 0, (byte) 5);
    }

    @Override
    public void logRemote(String tag, String msg, boolean verbose) {
        // Shares byte 2 with debug but takes verbose from the caller instead of the filter.
        this.print(tag, msg, verbose, (byte) 2);
    }

    public void setFilter(int f) {
        this.filter = f;
    }

    public int getId() {
        return 101;
    }

    public int getLevel() {
        return this.level;
    }

    @Override
    public void logFile(String tag, String msg, boolean verbose) {
        this.print(tag, msg, verbose, (byte) 3);
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public void logPersist(String tag, String msg, boolean verbose) {
        this.print(tag, msg, verbose, (byte) 1);
    }

    @Override
    public void logCloud(String tag, String msg, boolean verbose) {
        this.print(tag, msg, verbose, (byte) 4);
    }

    public abstract void print(String tag, String msg, boolean verbose, byte level);

    @Override
    public void logUpload(String tag, String msg, boolean verbose) {
        this.print(tag, msg, verbose, (byte) 5);
    }
}
