/*
 * Holds a JSON object and a string for the SDK monitor's extend-params interface; MonitorWrapper
 * passes in the trimmed config and the raw URL string.
 */
package device.probe;

import com.bytedance.framwork.core.sdkmonitor.SDKMonitor;

import org.json.JSONObject;

final class MonitorExtendParams implements SDKMonitor.IGetExtendParams {

    public final String defaultName;
    public final JSONObject extras;

    public MonitorExtendParams(JSONObject extras, String defaultName) {
        this.extras = extras;
        this.defaultName = defaultName;
    }
}
