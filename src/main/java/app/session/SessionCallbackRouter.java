/*
 * Keeps one process-wide instance that appends each non-null record to an in-memory list. Null
 * records are dropped, and the context argument is not used.
 */
package app.session;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.record.DispatchRecord;

/**
 * Collects the records dispatched during the session, in order.
 */
public final class SessionCallbackRouter {
    private static final SessionCallbackRouter INSTANCE = new SessionCallbackRouter();

    public final List<DispatchRecord> records = new ArrayList<>();

    public static SessionCallbackRouter getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized, so concurrent dispatches append one at a time in the order they take the lock.
     */
    public synchronized void dispatch(Context context, DispatchRecord record) {
        if (record != null) {
            records.add(record);
        }
    }
}
