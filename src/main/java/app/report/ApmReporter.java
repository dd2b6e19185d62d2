/*
 * Sends apm messages to LogClient with "apm" as source and the caller's tag as topic, echoing a
 * readable form to DebugLog when it is enabled. reportLifecycle packs an activity's hash code,
 * class name and action into JSON and sends it under the "lifecycle" tag.
 */
package app.report;

import org.json.JSONObject;

/**
 * @Description: 用于上报apm日志
 */
public abstract class ApmReporter {

    public static void report(String tag, String msg) {
        if (DebugLog.isEnabled()) {
            DebugLog.logObject(formatMessage(tag, msg));
        }
        LogClient.getInstance().logMessage(tag, "apm", msg);
    }

    public static String formatMessage(String tag, String msg) {
        return "ApmReport{" +
                "tag=" + tag +
                ", msg=" + msg +
                '}';
    }

    public static void reportLifecycle(int activityHashCode, String activityClassName, String action) {
        JSONObject json = new JSONObject();
        String msg = "";
        try {
            json.put("pid", activityHashCode);
            json.put("type", activityClassName);
            json.put("content", action);
            msg = json.toString();
        } catch (Exception e) {
            report("lifecycle", e.toString());
        }
        report("lifecycle", msg);
    }
}
