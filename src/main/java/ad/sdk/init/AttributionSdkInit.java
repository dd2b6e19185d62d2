/*
 * Initializes the ConvertSdk attribution SDK with a fixed BdConvertConfig and reports the outcome
 * under the caller's label. getBdConvertConfig builds the options and sets fetchOaid as the OAID
 * source, which reads the value from AdSdkManager's user property each time the SDK asks for it.
 */
package ad.sdk.init;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;

import app.util.ActivityUtil;
import convert.ConvertSdk;
import convertconfig.BdConvertConfig;
import app.report.DebugLog;
import ad.util.AdLogger;
import app.report.DebugReporter;
import ad.sdk.AdSdkManager;

/**
 * Description: 广告
 *
 */
public abstract class AttributionSdkInit {

    public static void initAttributionSdk(Application application, String from) {
        try {
            BdConvertConfig config = getBdConvertConfig();
            Activity topActivity = ActivityUtil.getTopActivity();
            // The current top Activity is passed when ActivityUtil has one; otherwise the
            // application-only init overload is used.
            if (topActivity != null) {
                ConvertSdk.instance.init(application, config, topActivity);
            } else {
                ConvertSdk.instance.init(application, config);
            }
            DebugReporter.debug("jlgy", from + "-init success");
            AdLogger.info("adSdk \u7a7f\u5c71\u7532\u5f52\u56e0sdk \u521d\u59cb\u5316\u5b8c\u6210 " + from);
        } catch (Exception e) {
            // Any exception from init is caught and reported, so a failure never reaches the
            // caller; `from` tags both the success and the error reports.
            DebugReporter.debug("jlgy", from + "-init error " + e.getMessage());
            AdLogger.error("adSdk \u7a7f\u5c71\u7532\u5f52\u56e0sdk \u9519\u8bef ", e);
        }
    }

    @NonNull
    private static BdConvertConfig getBdConvertConfig() {
        BdConvertConfig config = new BdConvertConfig();
        config.setAutoSendLaunchEvent(true);
        config.setEnableOAID(true);
        // SDK logging follows DebugLog.isEnabled().
        config.setEnableLog(DebugLog.isEnabled());
        config.setPlaySessionEnable(true); //开启用户可玩时长
        config.setCustomOaidCallback(() -> fetchOaid());
        return config;
    }

    public static String fetchOaid() {
        String oAid = AdSdkManager.getInstance().getUserProperty().getOaid();
        AdLogger.info("check oAid: " + oAid);
        // A null or empty OAID becomes an empty string, so the callback never returns null.
        return (oAid != null && !oAid.isEmpty()) ? oAid : "";
    }
}
