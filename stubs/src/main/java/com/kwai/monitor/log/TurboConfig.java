package com.kwai.monitor.log;

import android.content.Context;

/** Stand-in for the Kuaishou attribution (Turbo) SDK's config and its builder. */
public class TurboConfig {
    String appId;
    String appName;

    public static class TurboConfigBuilder {
        private final TurboConfig config = new TurboConfig();

        public static TurboConfigBuilder create(Context context) {
            return new TurboConfigBuilder();
        }

        public TurboConfigBuilder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        public TurboConfigBuilder setAppName(String appName) {
            config.appName = appName;
            return this;
        }

        /**
         * Ignored in this stub; the Turbo SDK's builder keeps the debug flag.
         */
        public TurboConfigBuilder setEnableDebug(boolean debug) {
            return this;
        }

        public TurboConfig build() {
            return config;
        }
    }
}
