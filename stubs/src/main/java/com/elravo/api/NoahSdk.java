package com.elravo.api;

import android.content.Context;

/**
 * Stand-in for the Noah ad SDK's entry point, which no registry serves: init keeps the config;
 * an empty app key cannot init.
 */
public final class NoahSdk {
    private static NoahSdkConfig sdkConfig;

    private NoahSdk() {
    }

    public static void init(Context context, NoahSdkConfig config, GlobalConfig globalConfig) {
        if (config.appKey == null || config.appKey.isEmpty()) {
            throw new IllegalArgumentException("app key is empty");
        }
        sdkConfig = config;
    }

    public static String getSdkVersionName() {
        return "stand-in";
    }

    /** The app key of the last init, or null. */
    public static String getAppKey() {
        return sdkConfig == null ? null : sdkConfig.appKey;
    }
}
