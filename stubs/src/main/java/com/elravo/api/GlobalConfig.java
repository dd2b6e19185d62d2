package com.elravo.api;

/** Stand-in for the Noah ad SDK's global config and its builder. */
public class GlobalConfig {
    boolean debug;

    public static class Builder {
        private final GlobalConfig config = new GlobalConfig();

        public Builder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public GlobalConfig build() {
            return config;
        }
    }
}
