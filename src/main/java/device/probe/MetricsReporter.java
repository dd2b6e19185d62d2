package device.probe;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Metrics reporter used to send internal metrics and timing events
 * through the handler registry.  Implementations provide
 * `isSupported`, `recordResult`, `recordTiming` and `recordEvent`.
 * The dispatcher decodes opcodes and invokes the appropriate
 * methods.  The current instance is set via {@link #setInstance}.
 */
public abstract class MetricsReporter extends HandlerRegistry.Handler {

    public static MetricsReporter instance;

    /**
     * Timer helper for measuring the duration of an operation.  A
     * consumer sets the event key and finishes the timing with a
     * suffix and code.  Relies on the current MetricsReporter
     * instance.
     */
    public static final class Timer {

        public String eventKey;
        public long startTime;

        /**
         * Set the timer event key and start timing now.
         */
        public final void setEventKey(String key) {
            this.eventKey = key;
            this.startTime = System.currentTimeMillis();
        }

        /**
         * Finish the timing and record a timing event.  If no
         * reporter is installed the call silently returns.
         */
        public final void finishTiming(String suffix, int code) {
            MetricsReporter reporter = getInstance();
            if (reporter == null) return;
            long elapsed = System.currentTimeMillis() - startTime;
            reporter.recordTiming(elapsed, startTime, eventKey, suffix, code);
        }

        /**
         * Finish timing with a result event.  If no reporter is
         * installed the call silently returns.
         */
        public final void finishResult(String suffix, int code) {
            MetricsReporter reporter = getInstance();
            if (reporter == null) return;
            long elapsed = System.currentTimeMillis() - startTime;
            reporter.recordResult(elapsed, startTime, eventKey, suffix, code);
        }
    }

    /**
     * Register a reporter implementation.  Setting a null reporter
     * disables timing and metric recording.
     */
    public static synchronized void setInstance(MetricsReporter reporter) {
        instance = reporter;
    }

    /**
     * Retrieve the current reporter instance.
     */
    public static synchronized MetricsReporter getInstance() {
        return instance;
    }

    /**
     * Record a timing event with its duration, start time, event
     * key, suffix and code.
     */
    public abstract void recordTiming(
        long duration,
        long start,
        String eventKey,
        String suffix,
        int errorCode);

    /**
     * Record an outcome for an operation, with the same arguments as
     * {@link #recordTiming}.
     */
    public abstract void recordResult(
        long duration,
        long start,
        String eventKey,
        String suffix,
        int errorCode);

    /**
     * Determine if the reporter supports a given event key.
     */
    public abstract boolean isSupported(String eventKey);

    /**
     * Record a metric event with three JSON objects of metadata.
     */
    public abstract void recordEvent(
        String eventKey,
        JSONObject extra1,
        JSONObject extra2,
        JSONObject extra3);

    @Override
    public final Object dispatch(
            int opcode,
            int flag,
            long time,
            String eventKey,
            Object payload)
            throws JSONException {
        if (opcode == 0x20001) {
            // support query
            if (eventKey != null && isSupported(eventKey)) {
                return (String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[] {6, 17});
            }
            return null;
        }
        if (opcode == 0x20002) {
            // record event
            String[] params = (String[]) payload;
            if (eventKey != null && params != null && params.length != 0) {
                recordEvent(
                    eventKey,
                    new JSONObject(params[0]),
                    params.length > 1 ? new JSONObject(params[1]) : new JSONObject(),
                    params.length > 2 ? new JSONObject(params[2]) : new JSONObject());
            }
        }
        return null;
    }
}
