/*
 * Callback pair receiving a TimedRecord on attach and detach.
 */
package app.log4;

import record.TimedRecord;

public interface LogListener {
    void onAttached(TimedRecord msg);
    void onDetached(TimedRecord msg);
}
