/*
 * Drives a type-1104 reward ad from BiddingServiceDispatcher into a CAdVideoAliReward wrapper,
 * then fires the SDK ad's own click, close and skip. Two outputs are checked: the callbacks the
 * game listener receives, and the ad actions written to LogClient's in-memory log list. It also
 * checks the failure message for an empty position id, and showing a wrapper that never loaded an
 * ad. Each callback appends one tag to events, so the list order is the callback order.
 */
package com.meltezo.adv2.model.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.aliyun.sls.android.producer.Log;
import com.elravo.api.RewardedVideoAd;
import com.meltezo.adv2.model.cache.bidding.BiddingServiceDispatcher;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.callback.RewardVideoAdListener;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.model.AdInfoEntity;
import com.meltezo.base.sdk.ad.model.ApkEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.report.LogClient;

@RunWith(RobolectricTestRunner.class)
public class CAdVideoAliRewardTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();

    /** What the game hears from a reward ad. */
    private final RewardVideoAdListener game = new RewardVideoAdListener() {
        @Override public void onAdShow() { events.add("show"); }
        // Records the hit id so tests can match it against the SDK ad's session id.
        @Override public void onAdShowV2(String reason, String hitId, boolean isReward) { events.add("shown:" + hitId); }
        @Override public void onSkipped() { events.add("skipped"); }
        @Override public void onVideoComplete() { events.add("complete"); }
        @Override public void onReward(AdInfoEntity entity) { events.add("reward:" + entity.hitID); }
        @Override public void onAdClick(AdInfoEntity entity) { events.add("click"); }
        @Override public void onAdClose() { events.add("close"); }
        // Download callbacks record nothing; no assertion here looks for them.
        @Override public void onDownloadStart() { }
        @Override public void onDownLoading(long currentBytes, long totalBytes) { }
        @Override public void onDownloadFinished() { }
        @Override public void onInstalled(ApkEntity entity) { }
        @Override public void onDownloadNotInstall(ApkEntity entity) { }
    };

    /** Loads a Noah reward (type 1104) as the app's reward loads go: the answer, or "fail:" and the message. */
    private Object load(String posId) {
        // A one-element array lets the anonymous callback store into a local. load returns
        // whatever is set by the time loadRewardVideo returns, so a callback that arrives later
        // leaves it null.
        Object[] answer = new Object[1];
        BaseAdRequestConfig config = new BaseAdRequestConfig.Builder().setAdType(1104).setPositionId(posId)
                .setAdId(7).setAdPage("home").build();
        BiddingServiceDispatcher.getInstance().loadRewardVideo(activity, config, new AdCallBack<CAdVideoData>() {
            @Override
            public void onAdLoad(CAdVideoData ad) {
                answer[0] = ad;
            }

            @Override
            public void onAdFail(String msg) {
                answer[0] = "fail:" + msg;
            }
        });
        return answer[0];
    }

    /**
     * Keeps only the five reward-related actions, each as "action:element_uri". For example, an
     * exposure whose element_uri is the session "abc" becomes "exposure:abc", and a click with no
     * element_uri becomes "click:null" because concatenating a null gives "null".
     */
    private static List<String> actions() {
        List<String> actions = new ArrayList<>();
        for (Log log : LogClient.getInstance().client.logs) {
            String action = log.getContent().get("ad_action");
            // Logs without an ad_action give null, which this list never contains, so they are
            // skipped.
            if (Arrays.asList("exposure", "click", "reward", "close", "skip").contains(action)) {
                actions.add(action + ":" + log.getContent().get("element_uri"));
            }
        }
        return actions;
    }

    @Test
    public void aNoahRewardIsShownWatchedRewardedAndReported() {
        // The cast holds only on success; a failed load stores a String and the cast throws.
        CAdVideoData ad = (CAdVideoData) load("slot");
        assertTrue(ad instanceof CAdVideoAliReward);
        ad.setRewardAdListener(game);
        ad.showAd(activity);
        // getAdEntity hands back the SDK's RewardedVideoAd, so the test can fire its events
        // directly.
        RewardedVideoAd noah = (RewardedVideoAd) ad.getAdEntity();
        // The session id is what the wrapper passes as hit id and as element_uri for exposure and
        // reward.
        String session = noah.getSessionId();
        noah.click();
        noah.close();

        // The close alone yields complete, then reward, then close to the game, after the show and
        // the click.
        assertEquals(Arrays.asList("shown:" + session, "click", "complete", "reward:" + session, "close"), events);
        // Exposure and reward carry the session id in element_uri, while click and close carry
        // none.
        assertEquals(Arrays.asList("exposure:" + session, "click:null", "reward:" + session, "close:null"), actions());
    }

    @Test
    public void aSkipIsReportedAsSkipAndFailuresReachTheCaller() {
        CAdVideoData ad = (CAdVideoData) load("slot");
        ad.setRewardAdListener(game);
        ad.showAd(activity);
        ((RewardedVideoAd) ad.getAdEntity()).skip();
        assertEquals("close", events.get(events.size() - 1));
        assertTrue(actions().get(actions().size() - 1).startsWith("skip:"));

        // The failure text joins the platform prefix, the type 1104, "@code" with -1 and "@msg"
        // with the SDK's message.
        assertEquals("fail:adSdk ali 1104@code-1@msgslot id is empty", load(""));
        String[] failed = new String[1];
        // Built directly with a null last argument and never loaded, so there is no SDK ad behind
        // it.
        CAdVideoAliReward unloaded = new CAdVideoAliReward(activity,
                new BaseAdRequestConfig.Builder().setAdType(1104).build(), null);
        // With nothing loaded, showAd answers through onAdFail instead of showing.
        unloaded.showAd(activity, new AdCallBack() {
            @Override
            public void onAdLoad(Object ad) {
            }

            @Override
            public void onAdFail(String msg) {
                failed[0] = msg;
            }
        });
        // The fixed failure message the wrapper gives when it has no ad.
        assertEquals("广告已经移除", failed[0]);
        // Showing a wrapper with no ad leaves its entity null.
        assertNull(unloaded.getAdEntity());
    }
}
