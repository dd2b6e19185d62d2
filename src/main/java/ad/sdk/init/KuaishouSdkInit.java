/*
 * Decides from the AppDebug channel fields whether this build belongs to a "ks" channel and, if
 * so, initializes TurboAgent with the given app id and name. initKuaishouSdk first rejects null or
 * empty arguments, then calls isKuaishouChannel. Any exception thrown while building or
 * initializing the SDK config is caught and logged.
 */
package ad.sdk.init;

import android.app.Application;

import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;

import java.util.Objects;

import app.config.AppDebug;
import ad.util.AdLogger;
import app.report.DebugReporter;

public abstract class KuaishouSdkInit {

    /**
     * 根据 AppDebug 的渠道信息判断是否应启用快手归因功能
     */
    public static boolean isKuaishouChannel() {
        String customChannel = AppDebug.channelTag;

        // 特定渠道的处理
        if (Objects.equals(AppDebug.channelType, "g7") && customChannel.startsWith("qz")) {
            // For channelType g7, every "qz" in the tag is removed, not only the leading one,
            // because replace is not anchored to the prefix; the g10 branch below does the same
            // with "g10".
            customChannel = customChannel.replace("qz", "");
        }

        if (Objects.equals(AppDebug.channelType, "g10") && customChannel.startsWith("g10")) {
            customChannel = customChannel.replace("g10", "");
        }

        // The adjusted tag is removed from the full channel before matching, so letters inside the
        // tag cannot cause a match. For example, channel "ksabc" with tag "abc" leaves "ks", which
        // returns true, while a remainder containing "ksdr" returns false.
        String channelToUse = AppDebug.channel.replace(customChannel, "");

        // 判断快手渠道
        return channelToUse.contains("ks") && !channelToUse.contains("ksdr");
    }


    /**
     * Description: 快手归因SDK初始化
     *
     * @param application application
     * @param appId       快手归因 App ID
     */
    public static void initKuaishouSdk(Application application, String appId, String appName) {
        DebugReporter.debug("ksgy-debug", "channel " + AppDebug.channel + ", appId " + appId + ", appName " + appName);
        // 1. 参数有效性校验
        if (appId == null || appId.isEmpty() || appName == null || appName.isEmpty()) {
            AdLogger.info("adSdk \u5feb\u624b\u5f52\u56e0SDK\u521d\u59cb\u5316 error: appId or appName is null or empty");
            return;
        }
        AdLogger.info("adSdk \u5feb\u624b\u5f52\u56e0SDK\u521d\u59cb\u5316 channel " + AppDebug.channel);

        // 2.渠道检验
        boolean isKuaishou = isKuaishouChannel();
        if (isKuaishou) {
            try {
                TurboConfig turboConfig = TurboConfig.TurboConfigBuilder.create(application)
                        .setAppId(appId)
                        .setAppName(appName)
                        .setEnableDebug(true) // 打开SDK调试日志
                        .build();
                TurboAgent.init(turboConfig);

                AdLogger.info("adSdk\u5feb\u624b\u5f52\u56e0SDK\u521d\u59cb\u5316 success " + appId);
            } catch (Exception e) {
                AdLogger.error("adSdk \u5feb\u624b\u5f52\u56e0SDK\u521d\u59cb\u5316 error ", e);
            }
        } else {
            // 当前包不需要初始化快手SDK
            AdLogger.info("adSdk \u5feb\u624b\u5f52\u56e0SDK\u521d\u59cb\u5316 skipped: channel is " + AppDebug.channel);
        }
    }
}
