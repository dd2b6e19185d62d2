package com.qq.e.comm.managers.status;

/** Stand-in for the GDT SDK's status holder. */
public final class SDKStatus {
    private SDKStatus() {
    }

    public static String getSDKVersion() {
        return "stand-in";
    }
}
