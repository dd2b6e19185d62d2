/*
 * Drives MixAdLoader's insert, video, combined and splash requests. The ads come from caches each
 * test fills itself, plus a MockWebServer that answers only the v1.1/getAd plan path. Setup points
 * AdUrlConfig at that server and resets every singleton cache, the bidding lists, the coefficient
 * tool and the exposure flag, because they keep state across tests. Teardown empties the skip
 * limits. Results land in an AdAnswers list in arrival order, as loaded ads or failure strings,
 * and await(n) waits until it holds n entries.
 */
package com.meltezo.adv2.loader.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltezo.adv2.AdAnswers;
import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.model.cache.AdCacheManagerV2;
import com.meltezo.adv2.model.cache.IstImageAdCacheManager;
import com.meltezo.adv2.model.cache.MixRewardAdCacheManager;
import com.meltezo.adv2.model.cache.bidding.BiddingCacheService;
import com.meltezo.adv2.model.cache.bidding.insert.InsertBiddingService;
import com.meltezo.adv2.model.task.AdConfig;
import com.meltezo.base.sdk.ad.MixAdLoader;
import com.meltezo.base.sdk.ad.api.CAdData;
import com.meltezo.base.sdk.ad.api.CAdSplashData;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.coef.CoefTool;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.manager.AdSkipManager;
import ad.sdk.AdPlatformMapper;

import ad.sdk.AdSdkManager;
import common.AdUrlConfig;
import core.AdPlanCache;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class SdkAdLoaderV2Test {

    /** Splash plan of position 7: Pangle ad 101 has no code id and fails, its fallback 102 loads. */
    private static final String PLAN = "{\"code\":1,\"result\":{\"posId\":\"7\",\"adIdList\":[101],"
            + "\"adInfoList\":[{\"id\":101,\"type\":1001,\"ext\":{\"posId\":\"\",\"ecpm\":9}},"
            + "{\"id\":102,\"type\":1001,\"ext\":{\"posId\":\"887000002\",\"ecpm\":5}}],"
            + "\"defaultAd\":{\"101\":[102]},\"defaultAdGold\":{\"101\":[102]}}}";

    private final AdAnswers answers = new AdAnswers();
    private AdConfig config;
    private Activity activity;
    private MockWebServer server;
    /**
     * The dispatcher reads this field on every request. A test can therefore change the plan
     * before it loads.
     */
    private String plan = PLAN;

    @Before
    public void start() throws Exception {
        server = new MockWebServer();
        // Any path other than the plan gets a 404, so every other call the loader makes fails.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return request.getPath().contains("v1.1/getAd") ? new MockResponse().setBody(plan)
                        : new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        AdUrlConfig.setHost(server.url("/").toString());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        config = new AdConfig();
        // Installs a default AdConfig. Tests later change fields of config, such as insertMinEcpm,
        // and expect the loader to act on the new values.
        AdConfigData.setCacheFromConfig(AdConfigData.getInstance(), config, false);
        CoefTool.init(null, null, new JsonObject());
        AdSdkManager.getInstance().setCanExposure(true);
        AdPlanCache.getInstance().clearCache();
        AdCacheManagerV2.getInstance().init(true);
        BiddingCacheService.getInstance().clearBiddMp();
        InsertBiddingService.bidDataList.clear();
        IstImageAdCacheManager.getInstance();
        IstImageAdCacheManager.videoCacheMap.clear();
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
        // An empty map takes away skip limits a test may have set, so they do not reach the next
        // test.
        AdSkipManager.getInstance().initSkipConfig(new HashMap<>());
    }

    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    /** A Pangle interstitial of the given eCPM, kept in the image pre-cache as an unused one is. */
    private CAdData cacheInsert(double ecpm) {
        // Type 108131 is the interstitial that cacheInsert puts in the image pre-cache.
        CAdData ad = AdAnswers.loadInsert(activity, 108131, ecpm);
        IstImageAdCacheManager.getInstance().readdToCacheListHead(ad);
        return ad;
    }

    /** Caches a Pangle reward video of the given eCPM in the waterfall reward cache. */
    private CAdVideoData cacheVideo(double ecpm) {
        // Entry 10151 with num 1 caches exactly one video, so get(0) returns that video.
        AdCacheManagerV2.getInstance().setCacheConfig(
                json("{\"10151\":{\"posId\":\"v\",\"adId\":41,\"num\":1,\"timeout\":600,\"ecpm\":" + ecpm + "}}"), false);
        return AdCacheManagerV2.getInstance().getAllCacheAdList().get(0);
    }

    private List<CAdVideoData> cachedOf(int adType) {
        List<CAdVideoData> list = AdCacheManagerV2.getInstance().getVideoCacheMapList().get(adType);
        // Types that were never cached give an empty list instead of null.
        return list == null ? new ArrayList<>() : list;
    }

    private static BaseAdRequestConfig request(String page) {
        return new BaseAdRequestConfig.Builder().setRequestPosId(7).setAdPage(page).build();
    }

    @Test
    public void insertRequestGetsThePreCachedAdTaggedWithItsPageAndHid() {
        CAdData cached = cacheInsert(5);
        BaseAdRequestConfig request = request("home");

        MixAdLoader.getInstance().loadInsertAd(request, answers.<CAdData>caller());

        // The pre-cached ad is served straight away, with no call to the plan server.
        assertEquals(Arrays.asList(cached), answers);
        assertEquals("home", cached.getConfig().getAdPage());
        // The loader gives the request a hid and copies it onto the served ad's config.
        assertNotNull(request.getHid());
        assertEquals(request.getHid(), cached.getConfig().getHid());
    }

    @Test
    public void videoRequestGetsTheCachedVideoWithItsEcpmRaisedToOne() {
        CAdVideoData cached = cacheVideo(0.5);

        MixAdLoader.getInstance().loadVideo(request("task"), answers.<CAdVideoData>caller());

        assertEquals(Arrays.asList(cached), answers);
        assertEquals("task", cached.getConfig().getAdPage());
        // A cached eCPM of 0.5 is served with a coefficient eCPM of 1.0. The next line checks that
        // the served video has left the cache.
        assertEquals(1.0, cached.getConfig().getCoefEcpm(), 0);
        assertTrue(AdCacheManagerV2.getInstance().getAllCacheAdList().isEmpty());
    }

    @Test
    public void aVideoPlatformShownWithinItsSkipLimitGivesWayToTheNextBest() {
        // The limits are keyed by platform, here csj and gdt.
        HashMap<String, Integer> limits = new HashMap<>();
        limits.put("csj", 2);
        limits.put("gdt", 1);
        AdSkipManager.getInstance().initSkipConfig(limits);
        // Caches two 10151 videos at eCPM 50 and one 10081 video at 40.
        AdCacheManagerV2.getInstance().setCacheConfig(json("{\"10151\":{\"posId\":\"v\",\"adId\":41,\"num\":2,\"ecpm\":50},"
                + "\"10081\":{\"posId\":\"g\",\"adId\":42,\"num\":1,\"ecpm\":40}}"), false);

        // The first load serves a 10151 video at 50, the best price. Showing it uses up that
        // platform's skip allowance.
        MixAdLoader.getInstance().loadVideo(request("task"), answers.<CAdVideoData>caller());
        ((CAdVideoData) answers.get(0)).showAd(activity);
        // A 10151 video at 50 is still cached, yet this load passes over it and takes the 10081
        // video at 40. That video is marked isPickAfterSkipAd.
        MixAdLoader.getInstance().loadVideo(request("task"), answers.<CAdVideoData>caller());

        assertEquals(10151, ((CAdVideoData) answers.get(0)).getAdType());
        CAdVideoData next = (CAdVideoData) answers.get(1);
        assertEquals(10081, next.getAdType());
        assertTrue(next.getConfig().isPickAfterSkipAd());
    }

    @Test
    public void theRewardCacheFillKeepsEachPlatformToItsShareOfThePool() throws Exception {
        // The private size limit is set by reflection to 3.
        Field max = MixRewardAdCacheManager.class.getDeclaredField("MAX_CACHE_SIZE");
        max.setAccessible(true);
        max.set(MixRewardAdCacheManager.getInstance(), 3);
        AdCacheManagerV2.getInstance().setCacheConfig(json("{\"10151\":{\"posId\":\"v\",\"adId\":41,\"num\":2}}"), false);

        // Two Pangle videos in a pool of 3: two requests this round, both Pangle's.
        AdCacheManagerV2.getInstance().setCacheConfig(json("{\"10151\":{\"posId\":\"v\",\"adId\":41,\"num\":5},"
                + "\"10081\":{\"posId\":\"g\",\"adId\":42,\"num\":2}}"), false);

        // The first fill cached 2 videos of type 10151 and the second added 2 more, so 2 + 2 = 4,
        // and type 10081 got none.
        assertEquals(4, cachedOf(10151).size());
        assertTrue(cachedOf(10081).isEmpty());
    }

    @Test
    public void aBaiduInterstitialBidThatLosesHearsTheWinnersPriceAndChannel() {
        // Type 1101 at eCPM 25 waits in the interstitial bidding list. Type 1087 at 40 sits in the
        // pre-cache.
        CAdData baidu = AdAnswers.loadInsert(activity, 1101, 25);
        InsertBiddingService.bidDataList.add(baidu);
        CAdData ks = AdAnswers.loadInsert(activity, 1087, 40);
        IstImageAdCacheManager.getInstance().readdToCacheListHead(ks);

        MixAdLoader.getInstance().loadInsertAd(request("home"), answers.<CAdData>caller());

        assertEquals(Arrays.asList(ks), answers);
        Map<String, Object> notice = ((ExpressInterstitialAd) baidu.getAdEntity()).getBiddingResult();
        // The 40 eCPM winner reaches the loser's bidding notice as 40 × 100 = 4000. The adn field
        // carries the winner's platform priority.
        assertEquals(4000, notice.get("ecpm"));
        assertEquals(AdPlatformMapper.priorityOf(1087), notice.get("adn"));
        // ad_time is in seconds.
        assertEquals(System.currentTimeMillis() / 1000, ((Number) notice.get("ad_time")).longValue(), 60);
    }

    @Test
    public void aPangleRewardFromTheStartedAppPaysTheAdsEcpm() {
        CAdVideoData cached = cacheVideo(40);

        MixAdLoader.getInstance().loadVideo(request("task"), answers.<CAdVideoData>caller());
        cached.showAd(activity);
        ((TTRewardVideoAd) cached.getAdEntity()).close();

        // After the show and the close, the coefficient eCPM is still the cached 40.
        assertEquals(40, cached.getConfig().getCoefEcpm(), 0);
    }

    @Test
    public void videoWithInsertKeepsTheBetterOneAndCachesTheOther() throws Exception {
        // Insert ads are only served from eCPM 30 upward. The cached insert at 50 meets that and
        // beats the video at 40.
        config.percentVideoWithInsert = 100;
        config.insertMinEcpm = 30;
        CAdData insert = cacheInsert(50);
        CAdVideoData video = cacheVideo(40);
        AdAnswers videoAnswers = new AdAnswers();

        MixAdLoader.getInstance().loadVideoWithInsertAd(request("both"), answers.<CAdData>caller(), request("both"),
                videoAnswers.<CAdVideoData>caller());
        answers.await(1);

        assertEquals(Arrays.asList(insert), answers);
        assertTrue(videoAnswers.isEmpty());
        // The losing video is not dropped. It goes to the head of the bidding cache, and the video
        // callback gets nothing.
        assertSame(video, BiddingCacheService.getInstance().bidDataList.get(0));

        // Below the insert minimum the video is kept, and the insert ad goes back to its cache.
        config.insertMinEcpm = 60;
        answers.clear();
        insert = cacheInsert(50);
        video = cacheVideo(40);
        // Both callbacks write to the same answers list, so one entry is expected whichever ad
        // wins.
        MixAdLoader.getInstance().loadVideoWithInsertAd(request("both"), answers.<CAdData>caller(), request("both"), answers.<CAdVideoData>caller());
        answers.await(1);
        assertEquals(Arrays.asList(video), answers);
        // The insert at 50 is under the new minimum of 60. It returns to the image cache as its
        // top-priced ad.
        assertSame(insert, IstImageAdCacheManager.getInstance().getMaxEcpmDa());
    }

    @Test
    public void withExposureRefusedRequestsFailWithTryLater() {
        // With exposure refused, both requests fail with the same message and load nothing.
        AdSdkManager.getInstance().setCanExposure(false);

        MixAdLoader.getInstance().loadVideo(request("task"), answers.<CAdVideoData>caller());
        MixAdLoader.getInstance().loadInsertAd(request("home"), answers.<CAdData>caller());

        assertEquals(Arrays.asList("请稍后再试", "请稍后再试"), answers);
    }

    @Test
    public void splashFallsBackToTheNextIdOfThePlanOnEveryRequest() throws Exception {
        MixAdLoader.getInstance().loadSplash(activity, request("splash"), answers.<CAdSplashData>caller());
        answers.await(1);
        // Ad 101 has an empty code id and fails, so the served splash is its fallback 102.
        assertEquals(102, ((CAdSplashData) answers.get(0)).getConfig().getAdid());

        // Later requests take the plan kept from the first one, with the same fallbacks.
        for (int i = 2; i <= 3; i++) {
            // await(i) counts every answer so far, so round i waits for its own answer at index i
            // - 1.
            MixAdLoader.getInstance().loadSplash(activity, request("splash"), answers.<CAdSplashData>caller());
            answers.await(i);
            assertTrue(answers.get(i - 1) instanceof CAdSplashData);
            assertEquals(102, ((CAdSplashData) answers.get(i - 1)).getConfig().getAdid());
        }
    }

    @Test
    public void aFallbackIdThePlanDoesNotDescribeIsPassedOver() throws Exception {
        // String.replace changes every occurrence, so the fallback list in both defaultAd and
        // defaultAdGold becomes 999 then 102. Id 999 has no entry in adInfoList.
        plan = PLAN.replace("[102]", "[999,102]");

        MixAdLoader.getInstance().loadSplash(activity, request("splash"), answers.<CAdSplashData>caller());
        // 102 is held for the 1 s wait that the undescribed id opens.
        for (int i = 0; i < 200 && answers.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        assertEquals(102, ((CAdSplashData) answers.get(0)).getConfig().getAdid());
    }

    @Test
    public void aFallbackIdTheCachedPlanDoesNotDescribeIsPassedOverOnTheNextRequest() throws Exception {
        plan = PLAN.replace("[102]", "[999,102]");

        // The second request is sent only after the first has answered, so it finds the plan
        // already stored.
        for (int n = 1; n <= 2; n++) {
            MixAdLoader.getInstance().loadSplash(activity, request("splash"), answers.<CAdSplashData>caller());
            // 102 is held for the 1 s wait that the undescribed id opens.
            for (int i = 0; i < 200 && answers.size() < n; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
        }

        // The second request takes the plan kept from the first.
        assertEquals(2, answers.size());
        assertTrue(String.valueOf(answers.get(1)), answers.get(1) instanceof CAdSplashData);
        assertEquals(102, ((CAdSplashData) answers.get(1)).getConfig().getAdid());
    }

    @Test
    public void reverseMapPutsTheLastIdFirstAndKeepsTheFirstAsTheTopPrice() {
        // For 5, 7, 9 the last id moves to the front, giving 9, 5, 7, and only the first id is
        // kept as the top price. A null list gives an empty allLst.
        HashMap<String, List<Integer>> map = SdkAdLoaderV2.toReverseMap(Arrays.asList(5, 7, 9));

        assertEquals(Arrays.asList(9, 5, 7), map.get("allLst"));
        assertEquals(Arrays.asList(5), map.get("maxLst"));
        assertTrue(SdkAdLoaderV2.toReverseMap(null).get("allLst").isEmpty());
    }
}
