/*
 * Initializes and then starts the WindAds singleton with an app id and key, passing device
 * identifiers through a WindCustomController. The controller allows Android ID use and reads the
 * Android ID, IMEI and OAID from AdSdkManager's user property whenever the SDK asks. Both
 * listeners ignore their results, so success or failure is not reported here. Any exception is
 * caught and only written to the debug log.
 */
package ad.sdk.init;

import android.app.Application;

import com.sigmob.windad.OnInitializationListener;
import com.sigmob.windad.OnStartListener;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.WindCustomController;

import app.report.DebugLog;
import ad.util.AdLogger;
import ad.sdk.AdSdkManager;

/**
 * Description: Sigmob广告SDK初始化工具类
 *
 */
public abstract class SigmobSdkInit {

    /**
     * 初始化Sigmob广告SDK
     * @param application Application實例
     * @param appId 应用的App ID
     * @param appKey 应用的密钥
     */
    public static void initSigmobSdk(Application application, String appId, String appKey) {
        try {
            WindAds windAds = WindAds.sharedAds();

            WindAdOptions options = new WindAdOptions(appId, appKey);

            options.setCustomController(new WindCustomController() {

                @Override
                public boolean isCanUseAndroidId() {
                    // Android ID use is always allowed, so the SDK may call getAndroidId below.
                    return true;
                }

                @Override
                public String getAndroidId() {
                    return AdSdkManager.getInstance().getUserProperty().getAndroidId();
                }

                @Override
                public String getDevImei() {
                    return AdSdkManager.getInstance().getUserProperty().getImei();
                }

                @Override
                public String getDevOaid() {
                    return AdSdkManager.getInstance().getUserProperty().getOaid();
                }

            });

            windAds.init(application, options, new OnInitializationListener() {
                @Override
                public void onInitializationSuccess() {
                }

                @Override
                public void onInitializationFail(String out) {
                }
            });

            // start is called right after init, in the same call, without waiting for
            // onInitializationSuccess.
            windAds.start(new OnStartListener() {
                @Override
                public void onStartSuccess() {
                }

                @Override
                public void onStartFail(String out) {
                }
            });
            AdLogger.info(appId + " sigmob sdk version: " + WindAds.getVersion());
        } catch (Exception e) {
            DebugLog.debug("adSdk baidu init error " , e.getMessage());
        }
    }
}
