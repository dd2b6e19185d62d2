/*
 * Collects string key/value pairs and serializes them as a flat JSON object. setScene and
 * setTraceId store their values under the short keys "m" and "t". Each setter returns the builder
 * for chaining, and a repeated key keeps the last value.
 */
package instant.router.req;

import com.oplus.instant.router.Instant;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.log2.Logger;

public class JsonRequestBuilder extends Instant.FromBuilder {
    public Map fields = new HashMap();

    @Override
    public String build() {
        JSONObject json = new JSONObject();
        try {
            // HashMap iteration makes the JSON key order unspecified.
            Iterator iterator = fields.keySet().iterator();
            while(iterator.hasNext()) {
                String key = (String)iterator.next();
                json.put(key, fields.get(key));
            }
        } catch (JSONException e) {
            Logger.logException("FromBuilderImpl", e);
        }
        return json.toString();
    }

    @Override
    public Instant.FromBuilder set(String key, String value) {
        fields.put(key, value);
        return this;
    }

    @Override
    public Instant.FromBuilder setScene(String scene) {
        fields.put("m", scene);
        return this;
    }

    @Override
    public Instant.FromBuilder setTraceId(String traceId) {
        fields.put("t", traceId);
        return this;
    }
}
