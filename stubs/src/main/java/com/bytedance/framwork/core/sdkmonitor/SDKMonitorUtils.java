// Stand-in for ByteDance's SDK monitor registry (com.bytedance.framwork.core.sdkmonitor.SDKMonitorUtils):
// one monitor per app id, with the URLs it was given.
package com.bytedance.framwork.core.sdkmonitor;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class SDKMonitorUtils {
    public static final Map<String, List<String>> configUrls = new HashMap<>();
    public static final Map<String, List<String>> reportUrls = new HashMap<>();
    private static final Map<String, SDKMonitor> monitors = new HashMap<>();

    public static void setConfigUrl(String appId, List<String> urls) {
        configUrls.put(appId, urls);
    }

    public static void setDefaultReportUrl(String appId, List<String> urls) {
        reportUrls.put(appId, urls);
    }

    public static synchronized void initMonitor(Context context, String appId, JSONObject header,
                                                SDKMonitor.IGetExtendParams params) {
        if (!monitors.containsKey(appId)) {
            monitors.put(appId, new SDKMonitor());
        }
    }

    public static synchronized SDKMonitor getInstance(String appId) {
        return monitors.get(appId);
    }
}
