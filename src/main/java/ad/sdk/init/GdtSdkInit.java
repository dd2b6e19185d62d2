/*
 * Starts the GDTAction attribution SDK: it turns off Android ID use, initializes with the app id
 * and key, starts the SDK and logs a START_APP action. Any exception is caught and logged, never
 * rethrown.
 */
package ad.sdk.init;

import android.app.Application;

import com.qq.gdt.action.GDTAction;

import ad.util.AdLogger;

/**
 * Description: 广点通归因SDK初始化工具类
 *
 */
public abstract class GdtSdkInit {

    /**
     * Description:初始化广点通归因SDK
     * @param appId app id
     * @param appKey app key
     */
    public static void initGdtSdk(Application application, String appId, String appKey) {
        try {
            // 关闭安卓ID
            GDTAction.setAnidEnable(false);
            GDTAction.init(application, appId, appKey);
            GDTAction.start();
            GDTAction.logAction("START_APP");

            AdLogger.info("adSdk \u5e7f\u70b9\u901a\u5f52\u56e0SDK\u521d\u59cb\u5316 success " + appId);
        } catch (Exception e) {
            AdLogger.error("adSdk \u5e7f\u70b9\u901a\u5f52\u56e0SDK\u521d\u59cb\u5316 error ", e);
        }
    }
}
