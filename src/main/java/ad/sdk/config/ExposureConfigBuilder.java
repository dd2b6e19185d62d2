/*
 * Mutable settings for ExposureConfig: the handler and trace listener are fixed at construction,
 * and the other fields are set by direct assignment.
 */
package ad.sdk.config;

import java.util.Arrays;
import java.util.List;
import app.listener.EventHandler;
import trace.MonitorReporter;
import trace.TraceListener;

public final class ExposureConfigBuilder {

    public final EventHandler eventHandler;
    public final TraceListener traceListener;

    public String pid;
    public String sourceName;

    /**
     * Defaults to the current MonitorReporter.exposureMode, so ExposureConfig writes the same
     * value back unless this field is changed.
     */
    public int exposureMode = MonitorReporter.exposureMode;
    public boolean exposeEnabled = true;
    public boolean interactEnabled = true;
    public boolean debugMode;
    /**
     * Fixed-size list: set works, but add or remove throws UnsupportedOperationException.
     */
    public final List exposureTypes = Arrays.asList(
            com.tanx.exposer.achieve.for__2.CLICK,
            com.tanx.exposer.achieve.for__2.EXPOSE,
            com.tanx.exposer.achieve.for__2.INTERACT,
            com.tanx.exposer.achieve.for__2.INTERACT_DEDUPLICATION
    );

    public ExposureConfigBuilder(EventHandler eventHandler, TraceListener traceListener) {
        this.eventHandler = eventHandler;
        this.traceListener = traceListener;
    }
}
