package com.bytedance.framwork.core.sdkmonitor;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for the ByteDance SDK monitor's registry: one monitor per app name once inited. */
public final class SDKMonitorUtils {
    private static final Map<String, SDKMonitor> monitors = new HashMap<>();

    private SDKMonitorUtils() {
    }

    /**
     * Empty here, as is setDefaultReportUrl, so the URLs are dropped, where the real monitor keeps
     * them.
     */
    public static void setConfigUrl(String appName, List<String> urls) {
    }

    public static void setDefaultReportUrl(String appName, List<String> urls) {
    }

    public static synchronized void initMonitor(Context context, String appName, JSONObject config,
                                                SDKMonitor.IGetExtendParams params) {
        monitors.put(appName, new SDKMonitor());
    }

    public static synchronized SDKMonitor getInstance(String appName) {
        return monitors.get(appName);
    }
}
