package com.baidu.mobads.sdk.api;

/** Stand-in for the Baidu ad SDK's permission switches (the stand-in reads no device data). */
public final class MobadsPermissionSettings {
    private MobadsPermissionSettings() {
    }

    public static void setPermissionReadDeviceID(boolean allow) {
    }

    public static void setPermissionLocation(boolean allow) {
    }

    public static void setPermissionStorage(boolean allow) {
    }
}
