/*
 * Adapts MetricsReporter calls onto an SDKMonitor instance that isSupported builds from a JSON
 * config. Until isSupported succeeds and assigns monitor, every record method does nothing. Events
 * are also written to TraceLog as one JSON payload before being forwarded.
 */
package device.probe;

import static com.volcengine.mobsecBiz.matrix.pgla.a;

import android.content.Context;

import com.bytedance.framwork.core.sdkmonitor.SDKMonitor;
import com.bytedance.framwork.core.sdkmonitor.SDKMonitorUtils;
import com.sdkcore.trace.TraceLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MonitorWrapper extends MetricsReporter {

    /**
     * Null until isSupported runs with a parsable config; then set from
     * SDKMonitorUtils.getInstance for the parsed app name.
     */
    public SDKMonitor monitor;

    @Override
    public final void recordResult(long start, long duration, String name, String aid, int code) {
        SDKMonitor instance = this.monitor;
        if (instance != null) {
            instance.monitorSLA(start, duration, name, null, aid, code, null);
        }
    }

    @Override
    public final void recordEvent(String type, JSONObject dimensions, JSONObject metrics, JSONObject extras) {
        a(16777217, 0, 0L, "", new byte[]{});
        SDKMonitor instance = this.monitor;
        if (instance != null) {
            JSONObject payload = new JSONObject();
            try {
                // Packs all four arguments into one payload for the trace log; a JSON failure only
                // skips the log line, not the forwarding below.
                payload.put((String) a(16777217, 0, 0L, "", new byte[]{}), type);
                payload.put((String) a(16777217, 0, 0L, "", new byte[]{}), dimensions);
                payload.put((String) a(16777217, 0, 0L, "", new byte[]{}), metrics);
                payload.put((String) a(16777217, 0, 0L, "", new byte[]{}), extras);
                TraceLog.write((String) a(16777217, 0, 0L, "", new byte[]{}), payload.toString());
            } catch (JSONException ignored) {
            }

            // Forwards only when at least one of dimensions or metrics has entries; a null
            // dimensions or metrics throws NullPointerException here.
            if (dimensions.length() > 0 || metrics.length() > 0) {
                instance.monitorEvent(type, dimensions, metrics, extras);
            }
        }
    }

    @Override
    public final void recordTiming(long start, long duration, String name, String aid, int code) {
        SDKMonitor instance = this.monitor;
        if (instance != null) {
            // Takes the same arguments as recordResult but sends them to the API-error call
            // instead of the SLA one.
            instance.monitorApiError(start, duration, name, null, aid, code, null);
        }
    }

    // Parses the JSON config, sets the monitor URLs and initializes the SDK monitor.
    @Override
    public final boolean isSupported(String rawConfig) {
        Context context = AppContextHolder.getInstance().getContext();
        String rawUrlCsv = null;
        JSONObject config = null;
        if (rawConfig != null) {
            try {
                config = new JSONObject(rawConfig);
            } catch (JSONException ignored) {
                a(16777217, 0, 0L, "", new byte[]{});
            }
        }

        // A null or unparsable config reaches this point as null and returns false without
        // touching the SDK.
        if (config != null) {
            String appName;
            try {
                appName = config.getString((String) a(16777217, 0, 0L, "", new byte[]{}));
                try {
                    // rawUrlCsv keeps this string for MonitorExtendParams even if the URL arrays
                    // below fail to parse.
                    rawUrlCsv = config.getString((String) a(16777217, 0, 0L, "", new byte[]{}));
                    ArrayList<String> configUrls = new ArrayList<>();
                    ArrayList<String> reportUrls = new ArrayList<>();
                    JSONArray configUrlArray = config.getJSONArray((String) a(16777217, 0, 0L, "", new byte[]{}));
                    JSONArray reportUrlArray = config.getJSONArray((String) a(16777217, 0, 0L, "", new byte[]{}));
                    for (int i = 0; i < configUrlArray.length(); i++) {
                        configUrls.add(configUrlArray.getString(i));
                    }
                    for (int i = 0; i < reportUrlArray.length(); i++) {
                        reportUrls.add(reportUrlArray.getString(i));
                    }
                    // Both URL lists must be non-empty; otherwise isSupported returns false and
                    // the monitor is not initialized.
                    if (configUrls.size() <= 0 || reportUrls.size() <= 0) {
                        return false;
                    }
                    SDKMonitorUtils.setConfigUrl(appName, configUrls);
                    SDKMonitorUtils.setDefaultReportUrl(appName, reportUrls);
                } catch (JSONException ignored2) {
                    a(16777217, 0, 0L, "", new byte[]{});
                }
            } catch (JSONException ignored2) {
                a(16777217, 0, 0L, "", new byte[]{});
                // Without the app name, initialization continues with a null name.
                appName = null;
            }

            // Two keys are removed before the config goes to initMonitor, and the same trimmed
            // object backs MonitorExtendParams.
            config.remove((String) a(16777217, 0, 0L, "", new byte[]{}));
            config.remove((String) a(16777217, 0, 0L, "", new byte[]{}));
            SDKMonitorUtils.initMonitor(context, appName, config, new MonitorExtendParams(config, rawUrlCsv));
            // Looks up the instance under the same appName that was passed to initMonitor just
            // above.
            this.monitor = SDKMonitorUtils.getInstance(appName);
            return true;
        }
        return false;
    }
}
