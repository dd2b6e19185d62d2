/*
 * Builds the request URL from a merged parameter map before dispatching. buildParams starts from
 * the parameters parsed out of url, merges extras into the JSON string under "f", overlays params
 * and fills in a default scheme and host. preload and request turn that map into a URL and pass it
 * on together with the params map.
 */
package instant.router.req;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import app.log2.RouterDispatcher;
import app.url.UrlParamUtils;

public class ParamsRouterRequest extends BaseRouterRequest {
    public ParamsRouterRequest(AppContext appContext) {
        super(appContext);
    }

    public final Map buildParams() {
        Map map = new HashMap();

        if (!TextUtils.isEmpty(url)) {
            map.putAll(UrlParamUtils.parseParams(url));
        }

        // Merge the extras into the JSON held under "f"
        if (extras != null && extras.size() > 0 &&  params.containsKey("f")) {
            String oldExtras = (String)params.get("f");
            try {
                // If "f" is not valid JSON, the exception is swallowed and "f" keeps its old
                // value. The put below writes into the shared params map, so the merged value also
                // reaches this.params in dispatch.
                JSONObject jsonObject = new JSONObject(oldExtras);
                Iterator iterator = extras.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = (String)iterator.next();
                    jsonObject.put(key, extras.get(key));
                }
                params.put("f", jsonObject.toString());
            } catch (Exception ignore) {
            }
        }

        // params are added after the URL values, so for a key such as "host" found in both, the
        // params value wins.
        map.putAll(params);

        // Defaults fill only missing keys: a URL with host "x" keeps "x", while an empty map gets
        // scheme "oaps" and host "instant".
        if (!map.containsKey("scheme")) {
            map.put("scheme", "oaps");
        }

        if (!map.containsKey("host")) {
            map.put("host", "instant");
        }
        return map;
    }

    @Override
    public void preload(Context context) {
        Map params = buildParams();
        String url = UrlParamUtils.buildUrl(params);

        // preload uses the application context, while request passes the caller's context
        // unchanged.
        RouterDispatcher.dispatchPreload(context.getApplicationContext(), url, this.params, options, extras, flags, callback);
    }

    @Override
    public void request(Context context) {
        Map params = buildParams();
        String url = UrlParamUtils.buildUrl(params);

        RouterDispatcher.dispatchRequest(context, url, this.params, options, extras, flags, callback);
    }
}
