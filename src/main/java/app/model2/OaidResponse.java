/*
 * Turns a JSON reply into public fields: an integer result, error text, and an optional Payload
 * with a global ID, a check flag and upload options. parse accepts data either as a nested object
 * or as a string holding JSON. If neither yields an object, this.data is not assigned, so it stays
 * null on a fresh instance.
 */
package app.model2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OaidResponse {

    public int result;
    public String errorMsg;
    public Payload data;

    public static class Payload {
        public String globalId;
        public boolean checkResult;
        public UploadOptions options = new UploadOptions();
    }

    public static class UploadOptions {
        public boolean uploadOriginOaid;
    }

    public void parse(JSONObject json) {
        // Under org.json rules, a missing result becomes 0 and a missing error_msg becomes an
        // empty string, so absence can't be told apart from those values.
        this.result = json.optInt("result");
        this.errorMsg = json.optString("error_msg");
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            // This fallback covers replies where data arrives as a JSON-encoded string. An empty
            // or unparseable string leaves data null.
            String dataStr = json.optString("data");
            if (!TextUtils.isEmpty(dataStr)) {
                try {
                    data = new JSONObject(dataStr);
                } catch (JSONException ignored) {

                }
            }
        }
        if (data != null) {
            this.data = new Payload();
            this.data.globalId = data.optString("globalId");
            this.data.checkResult = data.optBoolean("checkResult");
            JSONObject uploadOptions = data.optJSONObject("options");
            if (uploadOptions != null) {
                // options is created together with each Payload, so it is never null here. A
                // missing options object leaves uploadOriginOaid false.
                this.data.options.uploadOriginOaid = uploadOptions.optBoolean("uploadOriginOaid", false);
            }
        }
    }
}
