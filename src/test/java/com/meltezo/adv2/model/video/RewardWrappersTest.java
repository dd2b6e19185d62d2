/*
 * Loads reward and full-screen ads of each type through BiddingServiceDispatcher, or through
 * AdSdkManager for the full-screen case outside reward placements. Each test attaches a
 * RewardEvents recorder, shows the ad and fires events on the SDK object from getAdEntity. It then
 * checks the game callbacks and the actions the recorder reports. The helpers build on each other:
 * config makes the request, load demands exactly one loaded ad, shown also shows it, and
 * assertRewardedThenClosed checks the order.
 */
package com.meltezo.adv2.model.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.alimm.tanx.core.ad.ad.template.rendering.reward.TanxRewardExpressAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.elravo.api.RewardedVideoAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.meltezo.adv2.model.cache.bidding.BiddingServiceDispatcher;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.model.AdEntity;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import ad.sdk.AdSdkManager;
import app.config.AppDebug;

/**
 * Each reward and full-screen wrapper as the loader builds it by type: load, show, the user
 * watches to the end (the stand-in ad's close), and the close is reported as a close.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardWrappersTest {
    private Activity activity;
    private RewardEvents recorder;
    private List<String> events;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        recorder = new RewardEvents();
        // The same list object as the recorder's, so it must be reassigned whenever the recorder
        // is replaced, as the full-screen loop does.
        events = recorder.events;
    }

    @After
    public void clearUserId() {
        // userId is static, so a value set by one test would otherwise reach the next.
        AppDebug.userId = "";
    }

    private static BaseAdRequestConfig config(int adType, String posId) {
        // Every request carries an eCPM of 2.5 in its AdExt; the anonymous Pangle test checks it
        // drops.
        return new BaseAdRequestConfig.Builder().setAdType(adType).setPositionId(posId)
                .setAdExt(new AdEntity.AdExt(2.5)).build();
    }

    /** Loads the reward ad of this type as the bidding loader does, listening to it. */
    private CAdVideoData load(int adType, String posId) {
        BiddingServiceDispatcher.getInstance().loadRewardVideo(activity, config(adType, posId), recorder.callBack());
        // Exactly one load means the callback ran before the call returned; a failure would leave
        // loaded empty.
        assertEquals(1, recorder.loaded.size());
        CAdVideoData ad = recorder.ad();
        ad.setRewardAdListener(recorder);
        return ad;
    }

    /** Loads the reward ad of this type and shows it; gives the SDK's ad. */
    private Object shown(int adType, String posId) {
        CAdVideoData ad = load(adType, posId);
        ad.showAd(activity);
        return ad.getAdEntity();
    }

    /** Shown, rewarded, then closed; the close is reported after the reward, and no skip. */
    private void assertRewardedThenClosed() {
        // Each assert message is the full list, so a failure shows the actual order.
        assertTrue(events.toString(), events.get(0).startsWith("show:"));
        assertTrue(events.toString(), events.indexOf("reward") > 0);
        // indexOf finds the first "close", so it equals size - 1 only when the single close comes
        // last.
        assertEquals(events.toString(), events.size() - 1, events.indexOf("close"));
        List<String> actions = recorder.reportedActions();
        // A missing reward gives indexOf -1, which passes this check, hence the contains check
        // after it.
        assertTrue(actions.toString(), actions.indexOf("reward") < actions.indexOf("close"));
        assertTrue(actions.toString(), actions.contains("reward"));
        assertFalse(actions.toString(), actions.contains("skip"));
    }

    @Test
    public void pangleRewardVideo() {
        // With a user id set the reward is valid; the next test covers the empty id.
        AppDebug.userId = "u1";
        ((TTRewardVideoAd) shown(1015, "tt-reward")).close();
        assertRewardedThenClosed();
        assertFalse(recorder.reward.rewardInvalid);
    }

    @Test
    public void pangleRewardWithoutUserIdIsMarkedInvalidAndPricedDown() {
        AppDebug.userId = "";
        CAdVideoData ad = load(1015, "tt-reward-anon");
        ad.showAd(activity);
        ((TTRewardVideoAd) ad.getAdEntity()).close();
        assertRewardedThenClosed();
        assertTrue(recorder.reward.rewardInvalid);
        // Without a user id, the original eCPM of 2.5 is lowered to 1.0.
        assertEquals(1.0, ad.getConfig().getOriginalEcpm(), 0);
    }

    @Test
    public void pangleFullScreenAsReward() {
        ((TTFullScreenVideoAd) shown(1083, "tt-full")).close();
        assertRewardedThenClosed();
    }

    @Test
    public void gdtRewardVideo() {
        RewardVideoAD entity = (RewardVideoAD) shown(1008, "gdt-reward");
        entity.close();
        assertRewardedThenClosed();
        // For this type the hit id is the request_id from the SDK ad's extra info.
        assertEquals("show:" + entity.getExtraInfo().get("request_id"), events.get(0));
    }

    @Test
    public void gdtFullScreenAsReward() {
        ((UnifiedInterstitialAD) shown(1084, "gdt-full")).close();
        assertRewardedThenClosed();
    }

    @Test
    public void kuaishouRewardVideoReportsItsSessionId() {
        CAdVideoData ad = load(1018, "1018");
        KsRewardVideoAd entity = (KsRewardVideoAd) ad.getAdEntity();
        // llsid is put in before showAd, since the show reads it; the long 123456 appears as the
        // text "123456".
        entity.getMediaExtraInfo().put("llsid", 123456L);
        ad.showAd(activity);
        entity.close();
        assertRewardedThenClosed();
        assertEquals("show:123456", events.get(0));
        assertEquals("123456", recorder.reward.hitID);
    }

    @Test
    public void kuaishouFullScreenAsReward() {
        ((KsFullScreenVideoAd) shown(1019, "1019")).close();
        assertRewardedThenClosed();
    }

    @Test
    public void baiduRewardVideo() {
        ((RewardVideoAd) shown(1099, "bd-reward")).close();
        assertRewardedThenClosed();
    }

    @Test
    public void baiduFullScreenAsReward() {
        ((ExpressInterstitialAd) shown(1289, "bd-full")).close();
        assertRewardedThenClosed();
    }

    @Test
    public void oppoRewardVideo() {
        ((com.heytap.msp.mobad.api.ad.RewardVideoAd) shown(1093, "oppo")).close();
        assertRewardedThenClosed();
    }

    @Test
    public void vivoRewardVideo() {
        ((UnifiedVivoRewardVideoAd) shown(1095, "vivo")).close();
        assertRewardedThenClosed();
    }

    @Test
    public void noahRewardVideo() {
        RewardedVideoAd entity = (RewardedVideoAd) shown(1104, "noah");
        entity.close();
        assertRewardedThenClosed();
        assertEquals("show:" + entity.getSessionId(), events.get(0));
    }

    @Test
    public void sigmobRewardVideo() {
        ((WindRewardVideoAd) shown(1200, "sig")).close();
        assertRewardedThenClosed();
    }

    @Test
    public void takuRewardVideo() {
        ((ATRewardVideoAd) shown(1400, "taku")).close();
        assertRewardedThenClosed();
    }

    @Test
    public void tanxRewardVideo() {
        // Tanx is initialised with an app id and key before its ad is loaded.
        AdSdkManager.getInstance().initTanx("tanx-app", "key");
        TanxRewardExpressAd entity = (TanxRewardExpressAd) shown(1500, "tanx");
        entity.close();
        assertRewardedThenClosed();
        // The reward's hit id is the Tanx request id.
        assertEquals(entity.getRequestId(), recorder.reward.hitID);
    }

    @Test
    public void aSkipWithoutRewardIsReportedAsSkip() {
        ((RewardVideoAD) shown(1008, "gdt-skip")).skip();
        assertFalse(events.contains("reward"));
        assertEquals("close", events.get(events.size() - 1));
        assertTrue(recorder.reportedActions().contains("skip"));
        // A skip is reported as skip in place of close, while the game still hears close last.
        assertFalse(recorder.reportedActions().contains("close"));
    }

    @Test
    public void aRequestWithoutPlacementFails() {
        // An empty position id for these ten types must fail the load.
        int[] types = {1015, 1083, 1008, 1084, 1099, 1289, 1093, 1095, 1104, 1400};
        for (int type : types) {
            BiddingServiceDispatcher.getInstance().loadRewardVideo(activity, config(type, ""), recorder.callBack());
        }
        // These two types get "0" as their empty placement, and it fails the same way.
        BiddingServiceDispatcher.getInstance().loadRewardVideo(activity, config(1018, "0"), recorder.callBack());
        BiddingServiceDispatcher.getInstance().loadRewardVideo(activity, config(1019, "0"), recorder.callBack());
        assertTrue(recorder.loaded.isEmpty());
        // Each failure adds one entry and none loads: 10 types plus 2 gives 12.
        assertEquals(types.length + 2, events.size());
    }

    @Test
    public void fullScreenAdsOutsideRewardPlacementsGiveNoReward() {
        // Type and position id pairs loaded as plain full-screen ads, not as reward ads.
        Object[][] cases = {{1083, "tt-fs"}, {1084, "gdt-fs"}, {1019, "1020"}};
        for (Object[] c : cases) {
            // A fresh recorder per case keeps one case's events out of the next.
            recorder = new RewardEvents();
            events = recorder.events;
            AdSdkManager.getInstance().loadFullScreenVideo(activity, config((Integer) c[0], (String) c[1]), recorder.callBack());
            CAdVideoData ad = recorder.ad();
            ad.setRewardAdListener(recorder);
            ad.showAd(activity);
            Object entity = ad.getAdEntity();
            // close is called on the concrete SDK class each type hands back.
            if (entity instanceof TTFullScreenVideoAd) {
                ((TTFullScreenVideoAd) entity).close();
            } else if (entity instanceof UnifiedInterstitialAD) {
                ((UnifiedInterstitialAD) entity).close();
            } else {
                ((KsFullScreenVideoAd) entity).close();
            }
            assertFalse(c[0] + " " + events, events.contains("reward"));
            assertEquals(c[0] + " " + events, "close", events.get(events.size() - 1));
        }
    }

    @Test
    public void pangleFullScreenDownloadReportsCurrentThenTotalBytes() {
        TTFullScreenVideoAd entity = (TTFullScreenVideoAd) shown(1083, "tt-download");
        entity.click();
        // The arguments are total then current: (100, 30) records "loading:30/100", while the
        // second call adds nothing to the expected list.
        entity.download(100, 30);
        entity.download(100, 60);
        // For this type the hit id is the request_id joined to the position id with "@".
        assertEquals("[show:" + entity.getMediaExtraInfo().get("request_id") + "@tt-download, click, download, loading:30/100]",
                events.toString());
    }

    @Test
    public void gdtRewardNoLongerValidIsNotLoadedAgain() {
        CAdVideoData ad = load(1008, "gdt-again");
        ad.showAd(activity);
        // Cleared so that only what the reload causes is checked.
        events.clear();
        ((RewardVideoAD) ad.getAdEntity()).loadAD();
        assertEquals(1, recorder.loaded.size());
        assertEquals("[fail]", events.toString());
    }
}
