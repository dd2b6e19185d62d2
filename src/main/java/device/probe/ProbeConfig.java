package device.probe;

/**
 * The configuration the probes run under; sampling waits until one is set.
 */
public final class ProbeConfig {
    public static volatile ServiceConfig config;

    public static ServiceConfig getConfig() {
        return config;
    }
}
