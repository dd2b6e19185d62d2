/*
 * Collects the outcome of one ad flow: a code, a message, the page name, the source and a
 * pipe-separated path of steps, tagged with a session id fixed at construction. Callers chain the
 * setters and appendPath, then call report, which prints the session to DebugLog when enabled and
 * sends it through LogClient with the source as topic.
 */
package app.report;

import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.config.AppDebug;

public class AdSession {
    public int code;
    public String msg;
    public String pageName;
    public final String from;
    public final StringBuilder path;
    public final String sessionId;

    public AdSession(String from) {
        this(from, generateSessionId());
    }

    public AdSession(String from, String sessionId) {
        this.from = from;
        this.sessionId = sessionId;
        this.path = new StringBuilder();
        this.pageName = AppDebug.defaultPageName;
    }

    /**
     * Prefers AppDebug.uid over AppDebug.did and falls back to "unknown", then adds the current
     * time in milliseconds: uid "42" at time 1000 gives "uid_42_1000".
     */
    public static String generateSessionId() {
        String userIdentifier = "";
        if (!TextUtils.isEmpty(AppDebug.uid)) {
            userIdentifier = "uid_" + AppDebug.uid;
        } else if (!TextUtils.isEmpty(AppDebug.did)) {
            userIdentifier = "did_" + AppDebug.did;
        } else {
            userIdentifier = "";
        }
        String tag = TextUtils.isEmpty(userIdentifier) ? "unknown" : userIdentifier;
        long timestamp = System.currentTimeMillis();
        return tag + "_" + timestamp;
    }

    public AdSession setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    /**
     * Null or empty keys are skipped; each kept key is followed by "|", so appending "a" then "b"
     * gives "a|b|".
     */
    public AdSession appendPath(String key) {
        if (!TextUtils.isEmpty(key)) {
            this.path.append(key).append("|");
        }
        return this;
    }

    public AdSession setCodeAndMessage(int code, String msg) {
        this.code = code;
        this.msg = msg;
        return this;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void sendAdv2Log() {
        HashMap map = new HashMap();
        map.put("code", String.valueOf(code));
        // The code is sent twice: on its own as a string, and inside the full JSON placed under
        // "msg".
        map.put("msg", toJson());
        LogClient.getInstance().logWithMap(from, "adv2", map);
    }

    public AdSession setCode(int code) {
        this.code = code;
        return this;
    }

    public void report() {
        if (DebugLog.isEnabled()) {
            DebugLog.logObject(this.toString());
        }
        sendAdv2Log();
    }


    public String toJson() {
        JSONObject json = new JSONObject();
        String ret = "";
        try {
            json.put("code", code);
            json.put("msg", msg);
            json.put("pageName", pageName);
            json.put("sessionId", sessionId);
            json.put("from", from);
            json.put("path", path);
            ret = json.toString();
        } catch (JSONException e) {
            // If building the JSON fails, the readable toString form is sent instead, so the
            // report still carries the session.
            return toString();
        }
        return ret;
    }

    @Override
    public String toString() {
        return "AdSession{" +
                "from='" + from + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", code=" + code +
                ", msg='" + msg + '\'' +
                ", pageName='" + pageName + '\'' +
                ", path='" + path + '\'' +
                '}';
    }
}
