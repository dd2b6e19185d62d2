/*
 * Copies an ExposureConfigBuilder into final fields and wraps its handler and listener; as a side
 * effect, construction sets two process-wide statics.
 */
package ad.sdk.config;

import java.util.List;
import app.listener.ChainedEventHandler;
import app.log5.ExposerLog;
import trace.DelegatingTraceListener;
import trace.MonitorReporter;

public final class ExposureConfig {
    public final boolean debugMode;
    public final List exposureTypes;
    public final ChainedEventHandler eventHandler;
    public final DelegatingTraceListener traceListener;

    public final String sceneId;
    public final String sourceName;
    public final boolean interactEnabled;

    public ExposureConfig(ExposureConfigBuilder builder) {
        int exposureMode = builder.exposureMode;
        // debugMode comes from the builder's exposeEnabled flag; the builder's debugMode drives
        // ExposerLog.enabled instead.
        this.debugMode = builder.exposeEnabled;
        this.interactEnabled = builder.interactEnabled;
        // The builder's list is shared by reference, not copied.
        this.exposureTypes = builder.exposureTypes;
        this.eventHandler = new ChainedEventHandler(builder.eventHandler);
        this.traceListener = new DelegatingTraceListener(builder.traceListener);
        this.sceneId = builder.pid;
        this.sourceName = builder.sourceName;
        // Each construction overwrites these statics, so the most recently built config decides
        // logging and exposure mode for the whole process.
        ExposerLog.enabled = builder.debugMode;
        MonitorReporter.exposureMode = exposureMode;
    }
}
