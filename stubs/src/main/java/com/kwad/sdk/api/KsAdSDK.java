package com.kwad.sdk.api;

import android.content.Context;
import android.text.TextUtils;

/**
 * Stand-in for the Kuaishou ad SDK's entry point, which no registry serves: init answers
 * through the config's init callback (an empty app id fails), the load manager hands out ads.
 */
public final class KsAdSDK {
    private static SdkConfig sdkConfig;
    private static final KsLoadManager loadManager = new KsLoadManager();

    private KsAdSDK() {
    }

    public static void init(Context context, SdkConfig config) {
        if (TextUtils.isEmpty(config.appId)) {
            config.initCallback.onFail(-1, "app id is empty");
            return;
        }
        sdkConfig = config;
        config.initCallback.onSuccess();
    }

    public static void start() {
    }

    public static String getSDKVersion() {
        return "stand-in";
    }

    public static KsLoadManager getLoadManager() {
        return loadManager;
    }

    /** The app id of the last successful init, or null. */
    public static String getAppId() {
        return sdkConfig == null ? null : sdkConfig.appId;
    }
}
