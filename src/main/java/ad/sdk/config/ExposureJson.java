/*
 * JSON object filled from ExposureParams, or parsed from a string, which throws JSONException on
 * invalid input.
 */
package ad.sdk.config;

import org.json.JSONException;
import org.json.JSONObject;

public final class ExposureJson extends JSONObject {

    public ExposureJson(ExposureParams adModel) {
        super();
        try {
            put("pid", adModel.pid);
            put("nameSpace", adModel.nameSpace);
            // Putting null removes the key, so macroArgs never appears in the output.
            put("macroArgs", null);
            put("utArgs", adModel.utArgs);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public ExposureJson(String json) throws JSONException {
        super(json);
    }
}
