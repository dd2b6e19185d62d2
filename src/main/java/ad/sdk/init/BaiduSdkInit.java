/*
 * Initializes the BDAdConfig-based ad SDK for one app sid and then sets MobadsPermissionSettings
 * to allow device-id, location and storage access. Debug mode is turned on only when DebugLog is
 * enabled. The init listener only logs, adding the SDK version on success.
 */
package ad.sdk.init;

import android.app.Application;

import com.baidu.mobads.sdk.api.AdSettings;
import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.BDDialogParams;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;

import app.report.DebugLog;
import ad.util.AdLogger;

/**
 * Description: 广告
 *
 */
public abstract class BaiduSdkInit {

    public static void initBaiduSdk(Application application, String appSid) {
        try {
            BDAdConfig.Builder builder = new BDAdConfig.Builder()
                    .setAppsid(appSid)
                    .setDialogParams(new BDDialogParams.Builder()
                            .setDlDialogType(0)
                            .setDlDialogAnimStyle(0)
                            .build());
            if (DebugLog.isEnabled()) {
                builder.setDebug(true);
            }
            builder.setBDAdInitListener(new BDAdConfig.BDAdInitListener() {
                @Override
                public void success() {
                    AdLogger.info("\u767e\u5ea6SDK\u521d\u59cb\u5316\u6210\u529f\uff0c\u7248\u672c\u53f7\uff1a" + AdSettings.getSDKVersion());
                }

                @Override
                public void fail() {
                    AdLogger.info("\u767e\u5ea6SDK\u521d\u59cb\u5316\u5931\u8d25");
                }

            });
            // build needs the Application. init() runs before the permission flags are set, so
            // those flags are applied after initialization has started.
            BDAdConfig baiduAdConfig = builder.build(application);
            baiduAdConfig.init();
            MobadsPermissionSettings.setPermissionReadDeviceID(true);
            MobadsPermissionSettings.setPermissionLocation(true);
            MobadsPermissionSettings.setPermissionStorage(true);

            AdLogger.info(appSid + " baidu sdk version: " + AdSettings.getSDKVersion());
        } catch (Exception e) {
            // Exceptions are swallowed after a debug log, so the caller cannot tell whether init
            // ran.
            DebugLog.debug("adSdk baidu init error ", e.getMessage());
        }
    }
}
