package trace;

import java.util.HashMap;

import ad.sdk.config.ExposureJson;
import app.log5.UrlUtil;

/**
 * Reports monitor URLs that are not sent, and holds the exposer's global trace values.
 */
public abstract class MonitorReporter {

    /**
     * The event id every exposer trace carries to the trace listener.
     */
    public static final int TRACE_TYPE = 19999;

    /**
     * Set by the last ExposureConfig built.
     */
    public static int exposureMode;

    /**
     * Traces the reason under its own name, with the ad's params and the event type.
     */
    public static void report(com.tanx.exposer.achieve.for__2 type, String reason, ExposureJson params) {
        HashMap map = params == null ? new HashMap() : UrlUtil.toMap(params);
        map.put("type", type == null ? "" : type.name());
        TanxTrace.trace(reason, map);
    }
}
