package com.anythink.core.api;

import android.content.Context;

/**
 * Stand-in for the AnyThink (Taku) ad SDK's entry point, which no registry serves: init keeps
 * the app id; the rest has nothing to do here.
 */
public final class ATSDK {
    private static String appId;

    private ATSDK() {
    }

    public static void init(Context context, String id, String appKey) {
        appId = id;
    }

    public static void start() {
    }

    public static void setNetworkLogDebug(boolean debug) {
    }

    public static String getSDKVersionName() {
        return "stand-in";
    }

    public static void setATUserDeviceInfo(ATUserDeviceInfo info) {
    }

    /** The app id init was given, or null. */
    public static String getAppId() {
        return appId;
    }
}
