/*
 * Schedules, at most once per process, a delayed push of an ad-channel value into the TTAdSdk
 * configuration. A static flag blocks repeat calls, and a Handler posts a task that runs three
 * seconds later. That task goes on only when the remote config's upCsjData equals 1, and then asks
 * UserInfoUploader for the user's properties. The callback maps the returned channel string to a
 * one-entry JSON data array and applies it with TTAdSdk.updateAdConfig, while a failed lookup does
 * nothing.
 */
package ad.sdk.init;

import android.os.Handler;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.meltezo.adv2.config.AdConfigData;

import callback.AdLoadCallback;
import ad.util.AdLogger;
import app.ad.debug.UserInfoUploader;

public abstract class AdChannelUploader {

    /**
     * Set before the task is posted, so a second call returns at once even if the first task has
     * not run yet; this class never clears it.
     */
    public static boolean initialized;

    public static void scheduleAdChannelUpload() {
        if (initialized) return;
        initialized = true;
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AdConfigData.getInstance().getConfig().upCsjData == 1) {
                    UserInfoUploader.uploadUserProperties(new AdLoadCallback() {
                        public void updateAdChannel(String adChannel) {
                            // This is the default for any channel not matched below: "kuaishou" in
                            // any letter case gives 103, "guangdiantong" in any case gives 101, a
                            // string starting with lowercase "baidu" gives 102, and anything else
                            // keeps 104.
                            String uploadChannelData = "[{\"name\":\"union_ad_channel\",\"value\":\"104\"}]";
                            if ("kuaishou".equalsIgnoreCase(adChannel)) {
                                uploadChannelData = "[{\"name\":\"union_ad_channel\",\"value\":\"103\"}]";
                            } else if ("guangdiantong".equalsIgnoreCase(adChannel)) {
                                uploadChannelData = "[{\"name\":\"union_ad_channel\",\"value\":\"101\"}]";
                            } else if (adChannel.startsWith("baidu")) {
                                uploadChannelData = "[{\"name\":\"union_ad_channel\",\"value\":\"102\"}]";
                            }
                            TTAdSdk.updateAdConfig(new TTAdConfig.Builder()
                                    .data(uploadChannelData)
                                    .build());
                            AdLogger.info("adSdk \u7a7f\u5c71\u7532\u4e0a\u4f20\u6570\u636e " + uploadChannelData);
                        }

                        @Override
                        public void onSuccess(Object adChannel) {
                            // The callback result is cast to String, so a result of any other type
                            // raises ClassCastException here.
                            updateAdChannel((String) adChannel);
                        }

                        @Override
                        public void onFailed(String error) {

                        }

                    });
                }
            }
        }, 3000);
    }
}
