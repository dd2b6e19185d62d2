/*
 * Covers the reward-video bid cache. A bid takes its price from the SDK ad's media extra info, and
 * wins and losses are reported back onto the ad entity. A cached bid competes with the waterfall
 * cache of AdCacheManagerV2, and the configured positions are requested when nothing is cached.
 * Setup registers one bid position of type 10151, resets coefficients to an empty object and
 * empties both caches. The helpers cache one ad each and set its eCPM, so every comparison rests
 * on those numbers.
 */
package com.meltezo.adv2.model.cache.bidding;

import com.meltezo.adv2.AdAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.model.cache.AdCacheManagerV2;
import com.meltezo.adv2.model.cache.CacheEventType;
import com.meltezo.adv2.model.cache.bidding.tt.TTLoseType;
import com.meltezo.adv2.model.cache.bidding.tt.TTRspService;
import com.meltezo.adv2.model.task.AdConfig;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.coef.CoefTool;
import com.meltezo.base.sdk.ad.config.BidConfigObj;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import app.report.AdSession;

@RunWith(RobolectricTestRunner.class)
public class BiddingCacheServiceTest {

    /**
     * Records ads and failure strings passed to caller, in arrival order.
     */
    private final AdAnswers answers = new AdAnswers();
    private final AdCallBack<CAdVideoData> caller = answers.caller();
    private AdConfig config;

    @Before
    public void start() {
        Robolectric.buildActivity(Activity.class).setup();
        config = new AdConfig();
        BidConfigObj bid = new BidConfigObj();
        bid.setPosId("bid");
        bid.setAdId(71);
        bid.setAdType(10151);
        config.gdtBidPos = Collections.singletonList(bid);
        AdConfigData.setCacheFromConfig(AdConfigData.getInstance(), config, false);
        CoefTool.init(null, null, new JsonObject());
        AdCacheManagerV2.getInstance().init(true);
        BiddingCacheService.getInstance().clearBiddMp();
    }

    /** A Pangle reward bid, requested as the app requests bids, priced as its SDK answered. */
    private CAdVideoData cacheBid(double ecpm) {
        // Requests the one configured position and takes the ad at index 0, so the bid list must
        // be empty before the call.
        BiddingCacheService.getInstance().toGetGdtCache(CacheEventType.init, false, null);
        CAdVideoData bid = BiddingCacheService.getInstance().bidDataList.get(0);
        bid.getConfig().setEcpm(ecpm);
        return bid;
    }

    /** A Pangle reward video of the waterfall cache. */
    private CAdVideoData cacheWaterfall(double ecpm) {
        AdCacheManagerV2.getInstance().setCacheConfig(JsonParser.parseString(
                "{\"10153\":{\"posId\":\"wf\",\"adId\":72,\"num\":1,\"ecpm\":" + ecpm + "}}").getAsJsonObject(), false);
        // Index 0 is this ad only while the waterfall cache held nothing before.
        return AdCacheManagerV2.getInstance().getAllCacheAdList().get(0);
    }

    private static TTRewardVideoAd entity(CAdVideoData ad) {
        return (TTRewardVideoAd) ad.getAdEntity();
    }

    @Test
    public void pangleAnswersItsPriceInFenAndHearsWinAndLossInItsOwnTerms() {
        // A coefficient of 1.5 for type 10151 scales this bid's price.
        CoefTool.init(null, null, JsonParser.parseString("{\"10151\":1.5}").getAsJsonObject());
        // With requestBid and a callback, the fresh bid goes straight to the caller and is not
        // marked as cached.
        BiddingCacheService.getInstance().toGetGdtCache(CacheEventType.requestBid, false, caller);
        CAdVideoData bid = (CAdVideoData) answers.get(0);
        assertTrue(bid.getConfig().getBidFlag());
        assertEquals(1, bid.getBidModel());
        assertFalse(bid.isCache());

        // The SDK answers 250 in fen; setRealPrice makes it 2.5, and the coefficient gives 2.5 ×
        // 1.5 = 3.75.
        entity(bid).getMediaExtraInfo().put("price", 250);
        TTRspService.setRealPrice(bid);
        assertEquals(2.5, bid.getConfig().getOriginalEcpm(), 0);
        assertEquals(3.75, bid.getConfig().getCoefEcpm(), 0);

        // The win is reported in the SDK's own unit, 250.
        TTRspService.ttWin(bid);
        assertEquals(250, entity(bid).getWinPrice(), 0);
        // The loser is told the winner's price divided by its own coefficient: 6 / 1.5.
        TTRspService.ttLose(bid, cacheWaterfall(6), TTLoseType.NOTWIN, 10153, "");
        assertEquals(400, entity(bid).getLossPrice(), 0);
        assertEquals("not_win@csj", entity(bid).getLossReason());
    }

    @Test
    public void aCachedBidWinsOnlyWhenStrictlyHigherThanTheWaterfall() {
        // Bid 8 against waterfall 5, so the bid wins strictly.
        CAdVideoData bid = cacheBid(8);
        CAdVideoData waterfall = cacheWaterfall(5);

        BiddingCacheService.getInstance().getMaxEcpmVideo("task", new AdSession("t"), caller);
        assertEquals(Arrays.asList(bid), answers);
        assertEquals("task", bid.getConfig().getAdPage());
        // The win price is the bid's eCPM in fen, 8 × 100 = 800.
        assertEquals(800, entity(bid).getWinPrice(), 0);
        // The winning bid leaves its list while the losing waterfall ad stays cached.
        assertTrue(BiddingCacheService.getInstance().bidDataList.isEmpty());
        assertEquals(Arrays.asList(waterfall), AdCacheManagerV2.getInstance().getAllCacheAdList());

        answers.clear();
        // A new bid at 5 ties the waterfall's 5, and the tie goes to the waterfall ad.
        bid = cacheBid(5);
        BiddingCacheService.getInstance().getMaxEcpmVideo("task", new AdSession("t"), caller);
        assertEquals(Arrays.asList(waterfall), answers);
        // The bid is told it lost at the waterfall's 5, 500 in fen. The waterfall ad gets no loss
        // price, and the bid stays in the list.
        assertEquals(500, entity(bid).getLossPrice(), 0);
        assertNull(entity(waterfall).getLossPrice());
        assertEquals(Arrays.asList(bid), BiddingCacheService.getInstance().bidDataList);
    }

    @Test
    public void withNothingCachedTheBiddingPositionsAreRequested() {
        // With both caches empty the configured position is requested, and its ad is the one
        // answer.
        BiddingCacheService.getInstance().getMaxEcpmVideo("task", new AdSession("t"), caller);

        assertEquals(1, answers.size());
        assertEquals("bid", ((CAdVideoData) answers.get(0)).getConfig().getPosId());

        answers.clear();
        // Without bid positions, after re-init, the caller gets one fixed failure string.
        config.gdtBidPos = null;
        AdCacheManagerV2.getInstance().init(true);
        BiddingCacheService.getInstance().getMaxEcpmVideo("task", new AdSession("t"), caller);
        assertEquals(Arrays.asList("无缓存数据"), answers);
    }
}
