/*
 * Decodes Base64 strings into text and keeps each result in a static map keyed by the encoded
 * form, so a repeated key is decoded only once. The constants are filled through decodeBase64 when
 * the class initializes.
 */
package app.util2;

import android.text.TextUtils;
import android.util.Base64;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base64-decoded strings, cached by their encoded form.
 */
public abstract class CachedStrings {

    /**
     * Concurrent map, so lookups and inserts from several threads do not corrupt it.
     */
    public static Map cache = new ConcurrentHashMap(16);

    public static final String value1 = decodeBase64("");
    public static final String value2 = decodeBase64("");
    public static final String value3 = decodeBase64("");
    public static final String value4 = decodeBase64("");
    public static final String value5 = decodeBase64("");
    public static final String value6 = decodeBase64("");
    public static final String value7 = decodeBase64("");
    public static final String value8 = decodeBase64("");
    public static final String value9 = decodeBase64("");
    public static final String value10 = decodeBase64("");
    public static final String value11 = decodeBase64("");
    public static final String value12 = decodeBase64("");
    public static final String value13 = decodeBase64("");
    public static final String value14 = decodeBase64("");
    public static final String value15 = decodeBase64("");
    public static final String value16 = decodeBase64("");

    public static String decodeBase64(final String key) {
        String value = (String) cache.get(key);
        // A cached empty result is treated as missing, so such a key is decoded again on every
        // call.
        if (TextUtils.isEmpty(value)) {
            // Decoding uses the Base64.DEFAULT flag and the platform's default charset to turn the
            // bytes into text.
            value = (new String(Base64.decode(key.getBytes(), Base64.DEFAULT)));
            cache.put(key, value);
        }
        return value;
    }
}
