/*
 * Initializes NoahSdk with an app key. OAID values come through NoahOuterSettings callbacks, and
 * the global debug flag follows DebugLog.isEnabled(). Any exception during setup is caught and
 * logged.
 */
package ad.sdk.init;

import android.app.Application;

import com.elravo.api.GlobalConfig;
import com.elravo.api.NoahSdk;
import com.elravo.api.NoahSdkConfig;

import app.report.DebugLog;
import ad.util.AdLogger;
import ad.sdk.AdSdkManager;

/**
 * 阿里SDK初始化
 *
 */
public abstract class NoahSdkInit {
    public static void initNoahSdk(Application application, String appKey) {
        try{
            NoahSdkConfig config = new NoahSdkConfig.Builder()
                    .setAppKey(appKey)
                    .setOuterSettings(new NoahSdkConfig.NoahOuterSettings(){

                        @Override
                        public String getOAID() {
                            // Both callbacks read the OAID from AdSdkManager at call time and
                            // return the same value, with no null or empty check.
                            return AdSdkManager.getInstance().getUserProperty().getOaid();
                        }

                        @Override
                        public String getOAID2() {
                            return AdSdkManager.getInstance().getUserProperty().getOaid();
                        }

                    })
                    .build();
            // SDK debug mode follows DebugLog.isEnabled().
            NoahSdk.init(application, config, new GlobalConfig.Builder().setDebug(DebugLog.isEnabled()).build());
            AdLogger.info(appKey + " ali sdk version: " + NoahSdk.getSdkVersionName());
        }catch (Exception e){
            AdLogger.error("adSdk \u963f\u91ccSDK\u521d\u59cb\u5316\u9519\u8bef", e);
        }
    }
}
