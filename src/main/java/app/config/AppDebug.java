package app.config;

/**
 * App-wide identity and debug values. BaseApp fills them from BuildConfig at start; uid, did, oaid
 * and userId are set once they are known.
 */
public abstract class AppDebug {

    public static boolean debug;
    public static boolean enabled;
    public static boolean isDebug;

    public static String appName = "";
    public static String appProduct = "";
    public static String product = "";
    public static String productName = "";
    public static String appId = "";
    public static String pkgId = "";
    public static String pkgName = "";
    public static String flavor = "";
    public static String projectGroup = "";
    public static String versionName = "";
    public static int versionCode;

    public static String channel = "";
    public static String channelTag = "";
    public static String channelType = "";

    public static String defaultPageName = "";
    public static String uid = "";
    public static String did = "";
    public static String oaid = "";
    public static String userId = "";
}
