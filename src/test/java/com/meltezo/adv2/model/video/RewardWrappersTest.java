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
        events = recorder.events;
    }

    @After
    public void clearUserId() {
        AppDebug.userId = "";
    }

    private static BaseAdRequestConfig config(int adType, String posId) {
        return new BaseAdRequestConfig.Builder().setAdType(adType).setPositionId(posId)
                .setAdExt(new AdEntity.AdExt(2.5)).build();
    }

    /** Loads the reward ad of this type as the bidding loader does, listening to it. */
    private CAdVideoData load(int adType, String posId) {
        BiddingServiceDispatcher.getInstance().loadRewardVideo(activity, config(adType, posId), recorder.callBack());
        assertEquals(1, recorder.loaded.size());
        CAdVideoData ad = recorder.ad();
        ad.setRewardAdListener(recorder);
        return ad;
    }

    /** Shown, rewarded, then closed; the close is reported after the reward, and no skip. */
    private void assertRewardedThenClosed() {
        assertTrue(events.toString(), events.get(0).startsWith("show:"));
        assertTrue(events.toString(), events.indexOf("reward") > 0);
        assertEquals(events.toString(), events.size() - 1, events.indexOf("close"));
        List<String> actions = recorder.reportedActions();
        assertTrue(actions.toString(), actions.indexOf("reward") < actions.indexOf("close"));
        assertTrue(actions.toString(), actions.contains("reward"));
        assertFalse(actions.toString(), actions.contains("skip"));
    }

    @Test
    public void pangleRewardVideo() {
        AppDebug.userId = "u1";
        CAdVideoData ad = load(1015, "tt-reward");
        ad.showAd(activity);
        ((TTRewardVideoAd) ad.getAdEntity()).close();
        assertRewardedThenClosed();
        assertFalse(recorder.reward.rewardInvalid);
    }

    @Test
    public void pangleRewardWithoutUserIdIsMarkedInvalidAndPricedDown() {
        CAdVideoData ad = load(1015, "tt-reward-anon");
        ad.showAd(activity);
        ((TTRewardVideoAd) ad.getAdEntity()).close();
        assertRewardedThenClosed();
        assertTrue(recorder.reward.rewardInvalid);
        assertEquals(1.0, ad.getConfig().getOriginalEcpm(), 0);
    }

    @Test
    public void pangleFullScreenAsReward() {
        CAdVideoData ad = load(1083, "tt-full");
        ad.showAd(activity);
        ((TTFullScreenVideoAd) ad.getAdEntity()).close();
        assertRewardedThenClosed();
    }

    @Test
    public void gdtRewardVideo() {
        CAdVideoData ad = load(1008, "gdt-reward");
        ad.showAd(activity);
        RewardVideoAD entity = (RewardVideoAD) ad.getAdEntity();
        entity.close();
        assertRewardedThenClosed();
        assertEquals("show:" + entity.getExtraInfo().get("request_id"), events.get(0));
    }

    @Test
    public void gdtFullScreenAsReward() {
        CAdVideoData ad = load(1084, "gdt-full");
        ad.showAd(activity);
        ((UnifiedInterstitialAD) ad.getAdEntity()).close();
        assertRewardedThenClosed();
    }

    @Test
    public void kuaishouRewardVideoReportsItsSessionId() {
        CAdVideoData ad = load(1018, "1018");
        KsRewardVideoAd entity = (KsRewardVideoAd) ad.getAdEntity();
        entity.getMediaExtraInfo().put("llsid", 123456L);
        ad.showAd(activity);
        entity.close();
        assertRewardedThenClosed();
        assertEquals("show:123456", events.get(0));
        assertEquals("123456", recorder.reward.hitID);
    }

    @Test
    public void kuaishouFullScreenAsReward() {
        CAdVideoData ad = load(1019, "1019");
        ad.showAd(activity);
        ((KsFullScreenVideoAd) ad.getAdEntity()).close();
        assertRewardedThenClosed();
    }

    @Test
    public void baiduRewardVideo() {
        CAdVideoData ad = load(1099, "bd-reward");
        ad.showAd(activity);
        ((RewardVideoAd) ad.getAdEntity()).close();
        assertRewardedThenClosed();
    }

    @Test
    public void baiduFullScreenAsReward() {
        CAdVideoData ad = load(1289, "bd-full");
        ad.showAd(activity);
        ((ExpressInterstitialAd) ad.getAdEntity()).close();
        assertRewardedThenClosed();
    }

    @Test
    public void oppoRewardVideo() {
        CAdVideoData ad = load(1093, "oppo");
        ad.showAd(activity);
        ((com.heytap.msp.mobad.api.ad.RewardVideoAd) ad.getAdEntity()).close();
        assertRewardedThenClosed();
    }

    @Test
    public void vivoRewardVideo() {
        CAdVideoData ad = load(1095, "vivo");
        ad.showAd(activity);
        ((UnifiedVivoRewardVideoAd) ad.getAdEntity()).close();
        assertRewardedThenClosed();
    }

    @Test
    public void noahRewardVideo() {
        CAdVideoData ad = load(1104, "noah");
        ad.showAd(activity);
        RewardedVideoAd entity = (RewardedVideoAd) ad.getAdEntity();
        entity.close();
        assertRewardedThenClosed();
        assertEquals("show:" + entity.getSessionId(), events.get(0));
    }

    @Test
    public void sigmobRewardVideo() {
        CAdVideoData ad = load(1200, "sig");
        ad.showAd(activity);
        ((WindRewardVideoAd) ad.getAdEntity()).close();
        assertRewardedThenClosed();
    }

    @Test
    public void takuRewardVideo() {
        CAdVideoData ad = load(1400, "taku");
        ad.showAd(activity);
        ((ATRewardVideoAd) ad.getAdEntity()).close();
        assertRewardedThenClosed();
    }

    @Test
    public void tanxRewardVideo() {
        AdSdkManager.getInstance().initTanx("tanx-app", "key");
        CAdVideoData ad = load(1500, "tanx");
        ad.showAd(activity);
        TanxRewardExpressAd entity = (TanxRewardExpressAd) ad.getAdEntity();
        entity.close();
        assertRewardedThenClosed();
        assertEquals(entity.getRequestId(), recorder.reward.hitID);
    }

    @Test
    public void aSkipWithoutRewardIsReportedAsSkip() {
        CAdVideoData ad = load(1008, "gdt-skip");
        ad.showAd(activity);
        ((RewardVideoAD) ad.getAdEntity()).skip();
        assertFalse(events.contains("reward"));
        assertEquals("close", events.get(events.size() - 1));
        assertTrue(recorder.reportedActions().contains("skip"));
        assertFalse(recorder.reportedActions().contains("close"));
    }

    @Test
    public void aRequestWithoutPlacementFails() {
        int[] types = {1015, 1083, 1008, 1084, 1099, 1289, 1093, 1095, 1104, 1400};
        for (int type : types) {
            BiddingServiceDispatcher.getInstance().loadRewardVideo(activity, config(type, ""), recorder.callBack());
        }
        BiddingServiceDispatcher.getInstance().loadRewardVideo(activity, config(1018, "0"), recorder.callBack());
        BiddingServiceDispatcher.getInstance().loadRewardVideo(activity, config(1019, "0"), recorder.callBack());
        assertTrue(recorder.loaded.isEmpty());
        assertEquals(types.length + 2, events.size());
    }

    @Test
    public void fullScreenAdsOutsideRewardPlacementsGiveNoReward() {
        Object[][] cases = {{1083, "tt-fs"}, {1084, "gdt-fs"}, {1019, "1020"}};
        for (Object[] c : cases) {
            recorder = new RewardEvents();
            events = recorder.events;
            AdSdkManager.getInstance().loadFullScreenVideo(activity, config((Integer) c[0], (String) c[1]), recorder.callBack());
            CAdVideoData ad = recorder.ad();
            ad.setRewardAdListener(recorder);
            ad.showAd(activity);
            Object entity = ad.getAdEntity();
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
        CAdVideoData ad = load(1083, "tt-download");
        ad.showAd(activity);
        TTFullScreenVideoAd entity = (TTFullScreenVideoAd) ad.getAdEntity();
        entity.click();
        entity.download(100, 30);
        entity.download(100, 60);
        assertEquals("[show:" + entity.getMediaExtraInfo().get("request_id") + "@tt-download, click, download, loading:30/100]",
                events.toString());
    }

    @Test
    public void gdtRewardNoLongerValidIsNotLoadedAgain() {
        CAdVideoData ad = load(1008, "gdt-again");
        ad.showAd(activity);
        events.clear();
        ((RewardVideoAD) ad.getAdEntity()).loadAD();
        assertEquals(1, recorder.loaded.size());
        assertEquals("[fail]", events.toString());
    }
}
