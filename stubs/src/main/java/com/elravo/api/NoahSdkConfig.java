package com.elravo.api;

/** Stand-in for the Noah ad SDK's init config, its builder and the app's device-id settings. */
public class NoahSdkConfig {
    String appKey;
    NoahOuterSettings outerSettings;

    public abstract static class NoahOuterSettings {
        public String getOAID() {
            return null;
        }

        public String getOAID2() {
            return null;
        }
    }

    public static class Builder {
        private final NoahSdkConfig config = new NoahSdkConfig();

        public Builder setAppKey(String appKey) {
            config.appKey = appKey;
            return this;
        }

        public Builder setOuterSettings(NoahOuterSettings settings) {
            config.outerSettings = settings;
            return this;
        }

        public NoahSdkConfig build() {
            return config;
        }
    }
}
