/*
 * Writes BaseLogger messages to Android logcat, mapping level bytes 1 to 5 onto verbose, debug,
 * info, warn and error.
 */
package app.log4;

import android.util.Log;

import app.log3.DebugFlags;

public class LogcatLogger extends BaseLogger {
    @Override
    public void print(String tag, String msg, boolean verbose, byte level) {
        // Bytes below the filter are dropped, and so is every byte when the filter is -1; for
        // example, a filter of 3 passes bytes 3, 4 and 5 and drops 1 and 2.
        if (level < this.getFilter() || this.getFilter() == -1) return;
        if (level == 2) {
            // Even past the filter, a message prints only when verbose is true and either
            // DebugFlags check is on; bytes outside 1 to 5 print nothing.
            if (verbose) {
                if (DebugFlags.isDebugEnabled() || DebugFlags.isVerbose()) {
                    Log.d(tag, msg);
                }
            }
        } else if (level == 3) {
            if (verbose) {
                if (DebugFlags.isDebugEnabled() || DebugFlags.isVerbose()) {
                    Log.i(tag, msg);
                }
            }
        } else if (level == 4) {
            if (verbose) {
                if (DebugFlags.isDebugEnabled() || DebugFlags.isVerbose()) {
                    Log.w(tag, msg);
                }
            }
        } else if (level == 5) {
            if (verbose) {
                if (DebugFlags.isDebugEnabled() || DebugFlags.isVerbose()) {
                    Log.e(tag, msg);
                }
            }
        } else if (level == 1) {
            if (verbose) {
                if (DebugFlags.isDebugEnabled() || DebugFlags.isVerbose()) {
                    Log.v(tag, msg);
                }
            }
        }
    }
}
