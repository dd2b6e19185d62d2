/*
 * Checks how AdDebugJson reports the rewarded-video waterfall cache, both as summary statistics
 * and as an ad list sorted by eCPM. Each test starts from the state that start() resets.
 * cacheVideos() seeds the cache from generated JSON, and lastHit() reads back the newest log
 * record for an ad_action. The load test goes through MixAdLoader, so it also shows what remains
 * in the cache after one ad is taken.
 */
package app.ad.debug;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.aliyun.sls.android.producer.Log;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltezo.adv2.AdAnswers;
import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.model.cache.AdCacheManagerV2;
import com.meltezo.adv2.model.cache.bidding.BiddingCacheService;
import com.meltezo.adv2.model.task.AdConfig;
import com.meltezo.base.sdk.ad.MixAdLoader;
import com.meltezo.base.sdk.ad.api.CAdData;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.coef.CoefTool;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import ad.sdk.AdSdkManager;
import ad.util.PrefsHelper;
import app.report.LogClient;

@RunWith(RobolectricTestRunner.class)
public class AdDebugJsonTest {

    /**
     * Built fresh before each test; only the sorted-list test passes it to the ad factory.
     */
    private Activity activity;

    /**
     * Resets the ad config, coefficient table, waterfall cache and bidding cache so that no test
     * sees ads or settings from an earlier one.
     */
    @Before
    public void start() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdConfigData.setCacheFromConfig(AdConfigData.getInstance(), new AdConfig(), false);
        // With an empty coefficient object, every expected JSON below shows coef 1 and coefecpm
        // equal to ecpm.
        CoefTool.init(null, null, new JsonObject());
        AdCacheManagerV2.getInstance().init(true);
        BiddingCacheService.getInstance().clearBiddMp();
    }

    /** Caches one Pangle reward video per eCPM in the waterfall cache. */
    private static void cacheVideos(double... ecpms) {
        // Builds one JSON entry per eCPM, keyed "1015" plus (i + 4). For ecpms 4, 9, 2, 7 that
        // gives 10154 at 4, 10155 at 9, 10156 at 2 and 10157 at 7, with posIds d0 to d3 and adIds
        // 80 to 83.
        StringBuilder config = new StringBuilder("{");
        for (int i = 0; i < ecpms.length; i++) {
            config.append(i == 0 ? "" : ",").append("\"1015").append(i + 4).append("\":{\"posId\":\"d")
                    .append(i).append("\",\"adId\":").append(80 + i).append(",\"num\":1,\"ecpm\":").append(ecpms[i]).append("}");
        }
        // The config is parsed only after the closing brace is appended, so the string has to be
        // complete JSON.
        AdCacheManagerV2.getInstance().setCacheConfig(JsonParser.parseString(config + "}").getAsJsonObject(), false);
    }

    /**
     * Walks the log from newest to oldest, so when an action was logged more than once the latest
     * record is the one returned.
     */
    private static Map<String, String> lastHit(String action) {
        List<Log> logs = LogClient.getInstance().client.logs;
        for (int i = logs.size() - 1; i >= 0; i--) {
            if (action.equals(logs.get(i).getContent().get("ad_action"))) {
                return logs.get(i).getContent();
            }
        }
        // A missing action fails the test with the action named, rather than giving back null.
        throw new AssertionError("no hit " + action);
    }

    @Test
    public void aLoadedVideoIsReportedWithTheCacheLeftBehindSortedAndSummed() {
        // The load takes the best ad, 10155 at eCPM 9. That leaves 7, 4 and 2: length 3, max 7,
        // min 2 and median 4, listed highest first in extend2.
        cacheVideos(4, 9, 2, 7);
        AdSdkManager.getInstance().setCanExposure(true);

        MixAdLoader.getInstance().loadVideo(new BaseAdRequestConfig.Builder().setRequestPosId(3).build(),
                new AdCallBack<CAdVideoData>() {
                    @Override
                    public void onAdLoad(CAdVideoData ad) {
                    }

                    @Override
                    public void onAdFail(String msg) {
                        // Throwing here makes a failed load fail the test instead of going
                        // unnoticed.
                        throw new AssertionError(msg);
                    }
                });

        Map<String, String> hit = lastHit("video_load_finish");
        assertEquals("{\"cache_queue_length\":3,\"max_ecpm\":7.0,\"min_ecpm\":2.0,\"median_ecpm\":4.0}", hit.get("extend5"));
        assertEquals("[{\"adType\":10157,\"ecpm\":7,\"coef\":1,\"coefecpm\":7,\"isCache\":true},"
                + "{\"adType\":10154,\"ecpm\":4,\"coef\":1,\"coefecpm\":4,\"isCache\":true},"
                + "{\"adType\":10156,\"ecpm\":2,\"coef\":1,\"coefecpm\":2,\"isCache\":true}]", hit.get("extend2"));
    }

    @Test
    public void statisticsTakeTheMiddlePairForAnEvenCountAndZerosForNone() {
        // An empty cache reports zero for the length and for every statistic, rather than failing.
        assertEquals("{\"cache_queue_length\":0,\"max_ecpm\":0.0,\"min_ecpm\":0.0,\"median_ecpm\":0.0}",
                AdDebugJson.getAllRewardVideoCacheInfo());

        // Sorted, this is 2, 4, 7, 9; with an even count the median is the mean of the middle
        // pair, (4 + 7) / 2 = 5.5.
        cacheVideos(2, 9, 4, 7);
        assertEquals("{\"cache_queue_length\":4,\"max_ecpm\":9.0,\"min_ecpm\":2.0,\"median_ecpm\":5.5}",
                AdDebugJson.getAllRewardVideoCacheInfo());
    }

    @Test
    public void sortedListJsonIsWrittenOnlyWithDebugOn() {
        List<CAdData> ads = new ArrayList<>(Arrays.asList(AdAnswers.loadInsert(activity, 10811, 5), AdAnswers.loadInsert(activity, 10811, 8)));
        // While the debug preference is unset, the builder returns an empty string.
        assertEquals("", AdDebugJson.buildSortedDebugJson(ads));

        PrefsHelper.edit().putBoolean(AdDebugJson.debugKey, true).apply();
        assertEquals("[{\"adType\":10811,\"ecpm\":8,\"coef\":1,\"coefecpm\":8,\"isCache\":false},"
                + "{\"adType\":10811,\"ecpm\":5,\"coef\":1,\"coefecpm\":5,\"isCache\":false}]", AdDebugJson.buildSortedDebugJson(ads));
        // The ads were added as 5 then 8, and now read 8 then 5, so the builder sorts the caller's
        // list itself, not a copy.
        assertEquals(Arrays.asList(8.0, 5.0), Arrays.asList(ads.get(0).getConfig().getCoefEcpm(), ads.get(1).getConfig().getCoefEcpm()));
    }
}
