package app.log5;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;

import ad.sdk.config.ExposureJson;
import app.util.Md5Util;

/**
 * Monitor URL helpers: the hash that tells URLs apart, and an ad's params as trace fields.
 */
public abstract class UrlUtil {

    /**
     * MD5 of the URL; empty for a null or empty URL.
     */
    public static String hash(String url) {
        return TextUtils.isEmpty(url) ? "" : Md5Util.md5(url);
    }

    /**
     * The params' top-level fields, each as a string.
     */
    public static HashMap toMap(ExposureJson params) {
        HashMap<String, String> map = new HashMap<>();
        Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, params.optString(key));
        }
        return map;
    }
}
