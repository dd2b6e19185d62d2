package com.kwai.monitor.log;

/**
 * Stand-in for the Kuaishou attribution (Turbo) SDK, which no registry serves: it reports to the
 * vendor's server, so init only keeps the config.
 */
public final class TurboAgent {
    private static TurboConfig config;

    private TurboAgent() {
    }

    public static void init(TurboConfig turboConfig) {
        config = turboConfig;
    }

    /** The app id of the config init was given, or null. */
    public static String getAppId() {
        return config == null ? null : config.appId;
    }
}
