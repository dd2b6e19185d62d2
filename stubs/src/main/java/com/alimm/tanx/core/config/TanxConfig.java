package com.alimm.tanx.core.config;

import com.alimm.tanx.core.utils.LogStatus;

/** Stand-in for the Tanx SDK's init config and its builder. */
public class TanxConfig {
    private String appId;
    private String appKey;

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public static class Builder {
        private final TanxConfig config = new TanxConfig();

        /**
         * Only appId and appKey survive build() in this stub; this and the other setters ignore
         * their argument, while the SDK's builder records each setting.
         */
        public Builder netDebug(boolean debug) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appKey(String appKey) {
            config.appKey = appKey;
            return this;
        }

        public Builder logStatus(LogStatus status) {
            return this;
        }

        public Builder oaidSwitch(boolean on) {
            return this;
        }

        public Builder idAllSwitch(boolean on) {
            return this;
        }

        public Builder oaid(String oaid) {
            return this;
        }

        public Builder setEnableSensor(boolean enable) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public TanxConfig build() {
            return config;
        }
    }
}
