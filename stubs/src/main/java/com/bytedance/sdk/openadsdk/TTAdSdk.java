package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the Pangle (CSJ) ad SDK's entry point, which no registry serves: init keeps the
 * config, start answers through its callback, the ad manager hands out the loaders.
 */
public final class TTAdSdk {
    private static TTAdConfig adConfig;
    private static final TTAdManager adManager = new TTAdManager();

    private TTAdSdk() {
    }

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig config) {
        adConfig = config;
    }

    /** Start runs what init configured; without init it fails. */
    public static void start(Callback callback) {
        if (adConfig == null) {
            callback.fail(4000, "start before init");
        } else {
            callback.success();
        }
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }

    /** Takes the data of a later config into the one init gave (or starts one). */
    public static void updateAdConfig(TTAdConfig config) {
        if (adConfig == null) {
            adConfig = config;
        } else {
            adConfig.data = config.data;
        }
    }

    /** The config the SDK holds now. */
    public static TTAdConfig getAdConfig() {
        return adConfig;
    }
}
