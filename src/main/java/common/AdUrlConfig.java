package common;

import ad.sdk.AdSdkManager;

import com.velvidex.app.R;

/**
 * The ad server's addresses. The host comes from the setting {@code ad_server_host}
 * (res/values/config.xml); {@link #setHost} points a run elsewhere (tests and the Start run use a
 * local server). Every ad-server path hangs off that one host.
 */
public final class AdUrlConfig {
    private static String host;

    private AdUrlConfig() {
    }

    public static synchronized void setHost(String newHost) {
        host = newHost.endsWith("/") ? newHost : newHost + "/";
    }

    public static synchronized String getHost() {
        if (host == null) {
            setHost(AdSdkManager.getInstance().getApplication().getString(R.string.ad_server_host));
        }
        return host;
    }

    public static String getBpApiHost() {
        return getHost();
    }

    public static String getAdUrlHost() {
        return getHost();
    }

    public static String getGuiYinHost() {
        return getHost();
    }

    public static String getUrl(String path) {
        return getHost() + path;
    }

    public static String getParameterUrl(String path) {
        return getHost() + path;
    }
}
