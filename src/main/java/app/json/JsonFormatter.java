/*
 * Chooses the pretty-printer for DEFAULT once, when the class loads, trying org.json, Gson,
 * fastjson and then Moshi; each create returns null when its library is missing.
 */
package app.json;

import org.json.JSONException;

public class JsonFormatter {
    public static final JsonFormatter DEFAULT = createDefault();

    public static JsonFormatter createDefault() {
        JsonFormatter obj = OrgJsonFormatter.create();
        if (obj != null) return obj;
        obj = GsonFormatter.create();
        if (obj != null) return obj;
        obj = FastJsonFormatter.create();
        if (obj != null) return obj;
        obj = MoshiFormatter.create();
        if (obj != null) return obj;
        // Fallback whose format returns an empty string.
        return new JsonFormatter();
    }

    public static String formatSafely(String json) {
        try {
            return DEFAULT.format(json);
        } catch (Exception e) {}
        // Any parse or format failure also gives an empty string.
        return "";
    }

    public String format(String json) throws JSONException {
        return "";
    }
}
