/*
 * Reports whether JVM system properties name an HTTP proxy: true only when http.proxyHost is
 * non-empty and http.proxyPort is set to a value other than -1.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

public abstract class ProxyUtil {

    public static boolean isProxyEnabled(Context context) {
        //HTTP代理检查
        String proxyAddress = System.getProperty("http.proxyHost");
        String portStr = System.getProperty("http.proxyPort");
        int proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
        return !TextUtils.isEmpty(proxyAddress) && proxyPort != -1;
    }
}
