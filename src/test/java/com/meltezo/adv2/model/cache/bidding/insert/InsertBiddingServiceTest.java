/*
 * Tests the interstitial bid service. Cached bids compete against a waterfall ad for one slot, and
 * ties and lower bids lose. Expired bids are dropped with a timeout reason, and with an empty
 * cache live requests are made. The service shares state with the image pre-cache, which receives
 * the waterfall ad that loses its slot and any ad handed back unused. Setup resets the static bid
 * list, the pre-cache map and, by reflection, the service singleton. Bids are made by listing
 * positions in istBidPos, letting insertBidCache request them and then setting each bid's eCPM.
 */
package com.meltezo.adv2.model.cache.bidding.insert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.google.gson.JsonObject;
import com.meltezo.adv2.AdAnswers;
import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.model.cache.CacheEventType;
import com.meltezo.adv2.model.cache.IstImageAdCacheManager;
import com.meltezo.adv2.model.task.AdConfig;
import com.meltezo.base.sdk.ad.api.CAdData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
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
import java.util.List;

import json.JsonParser2;

@RunWith(RobolectricTestRunner.class)
public class InsertBiddingServiceTest {

    private final AdAnswers answers = new AdAnswers();
    private final AdCallBack<CAdData> caller = answers.caller();
    private AdConfig config;
    private Activity activity;
    /**
     * Grows across calls within one test, so every position gets a new posId and adId.
     */
    private int positions;

    @Before
    public void freshService() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        config = new AdConfig();
        AdConfigData.setCacheFromConfig(AdConfigData.getInstance(), config, false);
        CoefTool.init(null, null, new JsonObject());
        InsertBiddingService.bidDataList.clear();
        IstImageAdCacheManager.getInstance();
        IstImageAdCacheManager.videoCacheMap.clear();
        // The service reads its timeouts from the config once, when it is first built.
        Field instance = InsertBiddingService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // A null instance makes the next getInstance build a new service that reads this test's
        // config, ttTimeOut included.
        instance.set(null, null);
    }

    /** Fills the bid cache as the app does (a Pangle interstitial per position), then prices each bid. */
    private List<CAdData> cacheBids(double... ecpms) {
        List<BidConfigObj> bidPos = new ArrayList<>();
        // One position per price; the prices are applied only after the bids load.
        for (double ignored : ecpms) {
            BidConfigObj pos = new BidConfigObj();
            pos.setPosId("ist" + ++positions);
            pos.setAdId(positions);
            pos.setAdType(10811);
            bidPos.add(pos);
        }
        config.istBidPos = bidPos;
        // New bids are appended after those already cached, so they are cut out starting at the
        // old size.
        int cached = InsertBiddingService.bidDataList.size();
        InsertBiddingService.getInstance().insertBidCache(CacheEventType.init, null);
        List<CAdData> bids = new ArrayList<>(InsertBiddingService.bidDataList.subList(cached, cached + ecpms.length));
        for (int i = 0; i < ecpms.length; i++) {
            // The price the SDK answered with (the stand-in's requests name none).
            bids.get(i).getConfig().setEcpm(ecpms[i]);
        }
        return bids;
    }

    /**
     * A waterfall interstitial of type 10811 loaded through AdAnswers with the given eCPM.
     */
    private CAdData waterfallAd(double ecpm) {
        return AdAnswers.loadInsert(activity, 10811, ecpm);
    }

    private static TTFullScreenVideoAd entity(CAdData ad) {
        return (TTFullScreenVideoAd) ad.getAdEntity();
    }

    @Test
    public void aHigherCachedBidTakesTheSlotAndLeavesTheCache() {
        List<CAdData> bids = cacheBids(5, 8);
        CAdData waterfall = waterfallAd(6);

        // Best bid 8 beats waterfall 6, so it is answered and leaves the list, while bid 5 stays.
        InsertBiddingService.getInstance().getMaxEcpmInsert(waterfall, "pg", caller);

        assertEquals(Arrays.asList(bids.get(1)), answers);
        assertEquals(Arrays.asList(bids.get(0)), InsertBiddingService.bidDataList);
        // The win price is 8 in fen, 800.
        assertEquals(Double.valueOf(800), entity(bids.get(1)).getWinPrice());
        // The waterfall ad that lost its slot goes back to the image pre-cache.
        assertSame(waterfall, IstImageAdCacheManager.getInstance().getMaxEcpmDa());
    }

    @Test
    public void aTieKeepsTheWaterfallAdAndTellsTheBidItLost() {
        // Bid 6 against waterfall 6, a tie.
        CAdData bid = cacheBids(6).get(0);
        CAdData waterfall = waterfallAd(6);

        InsertBiddingService.getInstance().getMaxEcpmInsert(waterfall, "pg", caller);

        assertEquals(Arrays.asList(waterfall), answers);
        // The bid's loss price is the waterfall's 6 in fen, 600.
        assertEquals(Double.valueOf(600), entity(bid).getLossPrice());
        assertTrue(entity(bid).getLossReason().startsWith("not_win@"));
        assertEquals(Arrays.asList(bid), InsertBiddingService.bidDataList);

        config.notRecoverLossAd = 1;
        // With notRecoverLossAd at 1, waterfall 7 beats bid 6 and the losing bid is not kept, so
        // the list ends empty.
        InsertBiddingService.getInstance().getMaxEcpmInsert(waterfallAd(7), "pg", caller);
        assertTrue(InsertBiddingService.bidDataList.isEmpty());
    }

    @Test
    public void expiredBidsAreDroppedBeforeTheyCompete() throws Exception {
        // A 50 ms lifetime, read when the reset service is first built inside cacheBids.
        config.ttTimeOut = 50L;
        List<CAdData> expired = cacheBids(9, 10);
        // Sleeping 100 ms ages bids 9 and 10 past the lifetime before bid 5 is cached.
        Thread.sleep(100);
        CAdData fresh = cacheBids(5).get(0);
        CAdData waterfall = waterfallAd(6);

        // Only fresh bid 5 competes and loses to 6, while the expired bids are removed despite
        // their higher prices.
        InsertBiddingService.getInstance().getMaxEcpmInsert(waterfall, "pg", caller);

        assertEquals(Arrays.asList(waterfall), answers);
        assertEquals(Arrays.asList(fresh), InsertBiddingService.bidDataList);
        for (CAdData ad : expired) {
            assertTrue(entity(ad).getLossReason().startsWith("timeout@"));
        }
    }

    @Test
    public void withNoWaterfallAdTheBestBidOrALiveBidFillsTheSlot() {
        List<CAdData> bids = cacheBids(3, 4);
        // With a null waterfall ad the best cached bid, 4, wins outright and bid 3 stays cached.
        InsertBiddingService.getInstance().getMaxEcpmInsert(null, "pg", caller);
        assertEquals(Arrays.asList(bids.get(1)), answers);
        assertEquals(Arrays.asList(bids.get(0)), InsertBiddingService.bidDataList);

        // With an empty cache only the positions marked lowReq are requested, and the first answer
        // fills the slot.
        InsertBiddingService.bidDataList.clear();
        answers.clear();
        config.istBidPos = JsonParser2.parseList("[{\"posId\":\"live0\",\"adId\":7,\"adType\":10811,\"lowReq\":0},"
                + "{\"posId\":\"live1\",\"adId\":8,\"adType\":10811,\"lowReq\":1}]", BidConfigObj.class);
        InsertBiddingService.getInstance().getMaxEcpmInsert(null, "pg", caller);
        assertEquals(1, answers.size());
        CAdData live = (CAdData) answers.get(0);
        assertEquals("live1", live.getConfig().getPosId());
        assertEquals("pg", live.getConfig().getAdPage());
        // The live bid carries no set eCPM, so the win price reported is 0.
        assertEquals(Double.valueOf(0), entity(live).getWinPrice());
    }

    @Test
    public void withoutBidPositionsTheCallerHearsOneFailure() {
        // With istBidPos unset the caller gets exactly one fixed failure message.
        InsertBiddingService.getInstance().getMaxEcpmInsert(null, "pg", caller);

        assertEquals(Arrays.asList("adSdk istbid 未填充 无bidConfigObj"), answers);
    }

    @Test
    public void aLiveBidWhosePositionsAreAllSkippedStillAnswersOnceWithAFailure() {
        // With a callback only lowReq 1 positions are requested; the skipped one must still count down.
        config.istBidPos = JsonParser2.parseList("[{\"posId\":\"live0\",\"adId\":7,\"adType\":10811,\"lowReq\":0}]",
                BidConfigObj.class);

        InsertBiddingService.getInstance().getMaxEcpmInsert(null, "pg", caller);

        // A single answer shows the countdown ends once, even though no request was made.
        assertEquals(1, answers.size());
        assertTrue(((String) answers.get(0)).startsWith("adSdk istbid 未填充"));
    }

    @Test
    public void onlyUseCacheServesTheBestBidWhenStrictlyHigher() {
        List<CAdData> bids = cacheBids(9, 4);
        CAdData waterfall = waterfallAd(6);

        // The cache-only path makes no request: bid 9 beats waterfall 6 and is answered, while bid
        // 4 stays.
        InsertBiddingService.getInstance().getMaxEcpmInsertOnlyUseCache(waterfall, "pg", caller);

        assertEquals(Arrays.asList(bids.get(0)), answers);
        // getBidModel tells the two sources apart, 1 for the bid and 10 for the waterfall ad.
        assertEquals(1, bids.get(0).getBidModel());
        assertEquals(10, waterfall.getBidModel());
        assertEquals(Arrays.asList(bids.get(1)), InsertBiddingService.bidDataList);

        // Handed back unused, a bid returns to the head of the bid cache, a waterfall ad to the
        // image pre-cache.
        InsertBiddingService.getInstance().readdToCacheListHead(bids.get(0));
        InsertBiddingService.getInstance().readdToCacheListHead(waterfall);
        // The returned bid goes back in front of bid 4.
        assertEquals(Arrays.asList(bids.get(0), bids.get(1)), InsertBiddingService.bidDataList);
        assertSame(waterfall, IstImageAdCacheManager.getInstance().getMaxEcpmDa());
    }
}
