package com.baidu.mobads.sdk.api;

/** Stand-in for the Baidu ad SDK's settings holder. */
public final class AdSettings {
    private AdSettings() {
    }

    public static String getSDKVersion() {
        return "stand-in";
    }
}
