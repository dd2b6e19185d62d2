/*
 * Converts a URL to a flat map and back, so that callers can read or change single query values
 * and then rebuild the URL. Both methods treat scheme, host and path as reserved keys.
 */
package app.url;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Splits a URL into "scheme", "host", "path" and its query parameters, and builds one back.
 */
public abstract class UrlParamUtils {

    public static Map parseParams(String url) {
        Map map = new HashMap();
        Uri uri = Uri.parse(url);
        putIfPresent(map, "scheme", uri.getScheme());
        // Only the host is stored, so a port or user info is not carried over to buildUrl.
        putIfPresent(map, "host", uri.getHost());
        putIfPresent(map, "path", uri.getPath());
        // Opaque URIs such as mailto: have no query to read, and getQueryParameterNames throws on
        // them.
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                // A repeated name keeps only its first value. A query key named scheme, host or
                // path overwrites that entry.
                map.put(name, uri.getQueryParameter(name));
            }
        }
        return map;
    }

    public static String buildUrl(Map params) {
        Uri.Builder builder = new Uri.Builder()
            .scheme((String) params.get("scheme"))
            .authority((String) params.get("host"))
            .path((String) params.get("path"));
        // Every other key becomes a query parameter, in the map's iteration order.
        for (Object key : params.keySet()) {
            if (!"scheme".equals(key) && !"host".equals(key) && !"path".equals(key)) {
                builder.appendQueryParameter(String.valueOf(key), String.valueOf(params.get(key)));
            }
        }
        return builder.build().toString();
    }

    private static void putIfPresent(Map map, String key, String value) {
        // Empty parts are left out, so a URL without a path has no path key.
        if (value != null && value.length() > 0) {
            map.put(key, value);
        }
    }
}
