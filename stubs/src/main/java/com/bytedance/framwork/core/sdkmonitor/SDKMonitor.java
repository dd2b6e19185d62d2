// Stand-in for ByteDance's SDK monitor (com.bytedance.framwork.core.sdkmonitor.SDKMonitor): keeps the
// records it is given instead of uploading them.
package com.bytedance.framwork.core.sdkmonitor;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SDKMonitor {
    public final List<Object[]> records = new ArrayList<>();

    public void monitorSLA(long duration, long sendTime, String url, String ip, String traceCode, int status,
                           JSONObject extra) {
        records.add(new Object[]{"sla", duration, sendTime, url, traceCode, status});
    }

    public void monitorApiError(long duration, long sendTime, String url, String ip, String traceCode, int status,
                                JSONObject extra) {
        records.add(new Object[]{"apiError", duration, sendTime, url, traceCode, status});
    }

    public void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extra) {
        records.add(new Object[]{"event", serviceName, category, metric, extra});
    }

    public interface IGetExtendParams {
    }
}
