/*
 * Checks how the reward-video manager treats the waterfall cache of AdCacheManagerV2 and the bid
 * cache of BiddingCacheService as one pool. Clearing by platform name empties both caches and
 * reports a code. The request quota per platform is split by each platform's share of the pooled
 * ads. Setup forces the pool limit to 10 by reflection, registers one bid position, resets both
 * caches and fills them with three waterfall ads and one bid. Platform names come from
 * AdDataHelper by ad type, and report codes are read from the last LogClient log.
 */
package com.meltezo.adv2.model.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.model.cache.bidding.BiddingCacheService;
import com.meltezo.adv2.model.task.AdConfig;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.coef.CoefTool;
import com.meltezo.base.sdk.ad.config.BidConfigObj;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import ad.sdk.AdDataHelper;
import app.report.LogClient;

@RunWith(RobolectricTestRunner.class)
public class MixRewardAdCacheManagerTest {

    /**
     * Handed to AdConfigData in setup, and later changes to its fields in a test still reach the
     * managers.
     */
    private AdConfig config;

    /** Both reward pools filled as the app fills them: two Pangle and one Kuaishou waterfall video, one Pangle bid. */
    @Before
    public void fillPools() throws Exception {
        Robolectric.buildActivity(Activity.class).setup();
        config = new AdConfig();
        // The pool limit is read once, when the manager is first built (maybe by an earlier test).
        Field max = MixRewardAdCacheManager.class.getDeclaredField("MAX_CACHE_SIZE");
        max.setAccessible(true);
        // Set on the instance, and 10 is the total the quota test divides among the platforms.
        max.set(MixRewardAdCacheManager.getInstance(), 10);
        BidConfigObj bid = new BidConfigObj();
        bid.setPosId("bid");
        bid.setAdId(61);
        bid.setAdType(10152);
        config.gdtBidPos = Collections.singletonList(bid);
        AdConfigData.setCacheFromConfig(AdConfigData.getInstance(), config, false);
        CoefTool.init(null, null, new JsonObject());
        // Both singletons outlive each test, so the waterfall cache is re-initialised and the bid
        // map cleared before the fill.
        AdCacheManagerV2.getInstance().init(true);
        BiddingCacheService.getInstance().clearBiddMp();
        AdCacheManagerV2.getInstance().setCacheConfig(JsonParser.parseString("{"
                + "\"10151\":{\"posId\":\"tt\",\"adId\":62,\"num\":2,\"ecpm\":3},"
                + "\"10181\":{\"posId\":\"123\",\"adId\":63,\"num\":1,\"ecpm\":3}}").getAsJsonObject(), false);
        // Requests the single bid position once, which adds one ad of type 10152 to bidDataList.
        BiddingCacheService.getInstance().toGetGdtCache(CacheEventType.init, false, null);
    }

    private static List<String> pooledPlatforms() {
        // Bid ads first, then waterfall ads; the order does not matter because the names are
        // sorted before returning.
        List<CAdVideoData> all = new ArrayList<>(BiddingCacheService.getInstance().bidDataList);
        all.addAll(AdCacheManagerV2.getInstance().getAllCacheAdList());
        List<String> platforms = new ArrayList<>();
        for (CAdVideoData data : all) {
            platforms.add(AdDataHelper.getPlatformName(data.getAdType()));
        }
        Collections.sort(platforms);
        return platforms;
    }

    private static String lastReportCode() {
        List<com.aliyun.sls.android.producer.Log> logs = LogClient.getInstance().client.logs;
        // Reads the code field of the newest log, so it must run right after the call that
        // reports.
        return logs.get(logs.size() - 1).getContent().get("code");
    }

    @Test
    public void aListedPlatformLeavesBothPools() {
        // Only csj is listed. Clearing ks reports one code and leaves the pools as they are.
        // Clearing csj reports another and removes all three csj ads, the bid included.
        config.adInvalidRewardPlatforms = Arrays.asList("csj");
        assertEquals(Arrays.asList("csj", "csj", "csj", "ks"), pooledPlatforms());

        MixRewardAdCacheManager.tryClearCacheByAdType("ks");
        assertEquals("3211", lastReportCode());
        MixRewardAdCacheManager.tryClearCacheByAdType("csj");
        assertEquals("3212", lastReportCode());

        assertEquals(Arrays.asList("ks"), pooledPlatforms());
    }

    @Test
    public void requestQuotaIsSharedByEachPlatformsPartOfThePools() {
        // Keyed by platform name and built from the current contents of both pools.
        HashMap<String, Integer> quota = MixRewardAdCacheManager.getAdTypePercentMap();

        // 10 allowed, 4 pooled: 12 requests, 3 of 4 pooled ads are Pangle, 1 Kuaishou.
        assertEquals(Integer.valueOf(9), quota.get("csj"));
        assertEquals(Integer.valueOf(3), quota.get("ks"));
        assertEquals(Integer.valueOf(0), quota.get("gdt"));
        // getAdTypeMaxSize maps an ad type to its platform's quota: 10151 reads csj's 9 and 10181
        // reads ks's 3. Type 1500 gives -1, and a null map gives 0.
        assertEquals(9, MixRewardAdCacheManager.getAdTypeMaxSize(quota, "10151"));
        assertEquals(3, MixRewardAdCacheManager.getAdTypeMaxSize(quota, "10181"));
        assertEquals(-1, MixRewardAdCacheManager.getAdTypeMaxSize(quota, "1500"));
        assertEquals(0, MixRewardAdCacheManager.getAdTypeMaxSize(null, "10151"));

        AdCacheManagerV2.getInstance().init(true);
        BiddingCacheService.getInstance().clearBiddMp();
        // With both pools emptied the method returns null, not a map of zeros.
        assertNull(MixRewardAdCacheManager.getAdTypePercentMap());
    }
}
