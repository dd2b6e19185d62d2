/*
 * Checks AdSkipManager's per-platform skip rule with real reward-video wrappers. show() drives an
 * exposure through each wrapper's own listener. The tests then read back thresholds, counters, the
 * skip string and the exposure records that LogClient keeps. The manager is a singleton, so
 * clear() resets its config after each test.
 */
package ad.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.aliyun.sls.android.producer.Log;
import com.meltezo.adv2.model.video.CAdVideoBase;
import com.meltezo.adv2.model.video.CAdVideoGdtReward;
import com.meltezo.adv2.model.video.CAdVideoTTReward;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.report.LogClient;

/**
 * Robolectric supplies the Android framework that the ad wrappers and logging use.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSkipManagerTest {
    private final AdSkipManager skip = AdSkipManager.getInstance();

    @After
    public void clear() {
        // This uses an empty map rather than null, because the second test shows
        // initSkipConfig(null) keeps the old thresholds and counters.
        skip.initSkipConfig(new HashMap<>());
    }

    private static BaseAdRequestConfig config(int adType) {
        // The position id is "p" plus the type, for example "p10151".
        return new BaseAdRequestConfig.Builder().setAdType(adType).setPositionId("p" + adType).build();
    }

    /** The SDK shows the ad: the wrapper's listener reports the exposure. */
    private static void show(CAdVideoBase<?> ad) {
        ad.getRewardVideoAdListener().onAdShowV2("", "h", true);
    }

    private static Map<String, String> lastExposure() {
        // Each match overwrites the previous one, so the latest exposure wins; the result is null
        // when none has been logged.
        Map<String, String> last = null;
        for (Log log : LogClient.getInstance().client.logs) {
            if ("exposure".equals(log.getContent().get("ad_action"))) last = log.getContent();
        }
        return last;
    }

    private static Map<String, Integer> thresholds(Object... pairs) {
        Map<String, Integer> map = new HashMap<>();
        // Arguments alternate name and threshold; an odd count throws
        // ArrayIndexOutOfBoundsException and a wrong type throws ClassCastException.
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], (Integer) pairs[i + 1]);
        return map;
    }

    @Test
    public void aShownPlatformIsSkippedUntilOthersHaveBeenShown() {
        // With a csj threshold of 2, a csj show keeps csj skipped until two later shows of other
        // platforms have been counted.
        skip.initSkipConfig(thresholds("csj", 2));
        CAdVideoTTReward csj = new CAdVideoTTReward(null, config(10151), null);
        CAdVideoGdtReward gdt = new CAdVideoGdtReward(null, config(10081), null);
        List<CAdVideoData> byPrice = Arrays.asList(csj, gdt);

        // Every configured platform passes until it is first shown.
        assertSame(csj, skip.pickSkippableAd(byPrice));
        assertEquals("", skip.getSkipStr());

        show(csj);
        assertFalse(skip.isWithinExposureLimit(csj));
        assertEquals("afterSkip:csj,", skip.getSkipStr());
        // csj is waiting, so the pick passes over it to gdt and marks gdt's config as picked after
        // a skip.
        CAdVideoData picked = skip.pickSkippableAd(byPrice);
        assertSame(gdt, picked);
        assertTrue(picked.getConfig().isPickAfterSkipAd());

        // The exposure of an ad picked after a skip carries the skipped platforms.
        show(gdt);
        // extend3 is read from the latest exposure, which is gdt's.
        assertEquals("afterSkip:csj,", lastExposure().get("extend3"));
        show(gdt);
        // The second gdt show reaches csj's threshold of 2, so csj passes again and drops out of
        // the skip string.
        assertTrue(skip.isWithinExposureLimit(csj));
        assertEquals("", skip.getSkipStr());
    }

    @Test
    public void thresholdsDecideOnlyForTheirPlatforms() {
        skip.initSkipConfig(thresholds("csj", 1, "gdt", 1));
        CAdVideoTTReward csj = new CAdVideoTTReward(null, config(10151), null);
        CAdVideoGdtReward gdt = new CAdVideoGdtReward(null, config(10081), null);
        CAdVideoGdtReward unnamed = new CAdVideoGdtReward(null, config(10931), null);
        show(csj);
        show(gdt);
        // gdt was shown last, csj once since: only gdt waits; a platform with no name always passes.
        assertTrue(skip.isWithinExposureLimit(csj));
        assertFalse(skip.isWithinExposureLimit(gdt));
        assertTrue(skip.isWithinExposureLimit(unnamed));
        // A list whose only ad is waiting gives null rather than a fallback.
        assertNull(skip.pickSkippableAd(Collections.singletonList(gdt)));
        assertNull(skip.pickSkippableAd(Collections.emptyList()));

        // No config keeps the thresholds and counters.
        skip.initSkipConfig(null);
        // gdt is still listed, so the counters survived the null config.
        assertEquals("afterSkip:gdt,", skip.getSkipStr());
    }

    @Test
    public void csjThresholdOnlyRises() {
        // Right after init the counter already equals the threshold of 5, which is why a platform
        // passes until it is first shown; setSkipCsjAdNum(2) below 5 changes neither.
        skip.initSkipConfig(thresholds("csj", 5));
        skip.setSkipCsjAdNum(2);
        assertEquals(5, skip.exposureThresholds.get("csj"));
        assertEquals(5, skip.exposureCounters.get("csj"));

        skip.initSkipConfig(thresholds());
        assertFalse(skip.hasSkipConfig());
        // On an empty config, setSkipCsjAdNum creates the csj threshold of 3, which by itself
        // makes hasSkipConfig true.
        skip.setSkipCsjAdNum(3);
        assertTrue(skip.hasSkipConfig());
        assertEquals(3, skip.exposureThresholds.get("csj"));
        assertFalse(skip.isPastSkipLimit("csj"));
    }
}
