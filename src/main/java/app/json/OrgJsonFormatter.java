/*
 * Formatter backed by org.json, available when JSONObject can be loaded.
 */
package app.json;

import org.json.JSONException;
import org.json.JSONObject;

public class OrgJsonFormatter extends JsonFormatter {

    public static OrgJsonFormatter create() {
        try {
            Class.forName("org.json.JSONObject");
            return new OrgJsonFormatter();
        }catch (ClassNotFoundException ignore){}
        return null;
    }

    @Override
    public String format(String json) throws JSONException {
        // Indents by four spaces; the input must be a JSON object, otherwise a JSONException
        // propagates.
        return new JSONObject(json).toString(4);
    }
}
