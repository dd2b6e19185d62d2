/*
 * Forwards each trace event to a delegate listener, printing and swallowing any exception so a
 * failing listener does not throw back into the caller. The delegate field is static, so
 * constructing another instance replaces the target seen by every instance.
 */
package trace;

import java.util.Map;

public final class DelegatingTraceListener implements TraceListener {

    public static TraceListener delegate;

    public DelegatingTraceListener(TraceListener traceListener) {
        this.delegate = traceListener;
    }

    @Override // trace.TraceListener
    public final void onTrace(String time, int tag, Object subTag, Object error, Object code, Map map) {
        try {
            TraceListener listener = this.delegate;
            // With no delegate set, the event is dropped.
            if (listener != null) {
                listener.onTrace(time, tag, subTag, error, code, map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
