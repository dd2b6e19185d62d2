package com.bytedance.framwork.core.sdkmonitor;

import org.json.JSONObject;

/**
 * Stand-in for the ByteDance SDK monitor, which no registry serves: it reports to the vendor's
 * server, so the records it is given go nowhere.
 */
public class SDKMonitor {
    public interface IGetExtendParams {
    }

    public void monitorSLA(long start, long duration, String name, String host, String aid, int code, JSONObject extra) {
    }

    public void monitorApiError(long start, long duration, String name, String host, String aid, int code, JSONObject extra) {
    }

    public void monitorEvent(String type, JSONObject dimensions, JSONObject metrics, JSONObject extras) {
    }
}
