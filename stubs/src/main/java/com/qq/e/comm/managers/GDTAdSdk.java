package com.qq.e.comm.managers;

import android.content.Context;

/**
 * Stand-in for the GDT (Tencent) ad SDK's entry point, which no registry serves:
 * initWithoutStart keeps the app id, start answers through its listener.
 */
public final class GDTAdSdk {
    private static String appId;

    private GDTAdSdk() {
    }

    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }

    public static void initWithoutStart(Context context, String id) {
        appId = id;
    }

    /** Starts what initWithoutStart registered; with no app id it fails. */
    public static void start(OnStartListener listener) {
        if (appId == null || appId.isEmpty()) {
            listener.onStartFailed(new IllegalStateException("no app id"));
        } else {
            listener.onStartSuccess();
        }
    }

    /** The app id the SDK was initialised with. */
    public static String getAppId() {
        return appId;
    }
}
