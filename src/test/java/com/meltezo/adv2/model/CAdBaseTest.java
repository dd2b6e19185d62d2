/*
 * Each test loads type 1081 through AdSdkManager.loadAd2 with one AdEvents recorder as both load
 * callback and event listener. It then acts on the loaded ad's SDK entity directly with click,
 * close or skip. Finally it compares the listener events and the ad actions sent to the remote log
 * with what is expected.
 */
package com.meltezo.adv2.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.meltezo.base.sdk.ad.api.CAdData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import ad.sdk.AdSdkManager;
import common.SplashCache;

/**
 * The Pangle interstitial (type 1081) as the loader builds it, and the event bookkeeping that
 * every interstitial shares through CAdBase.
 */
@RunWith(RobolectricTestRunner.class)
public class CAdBaseTest {
    private Activity activity;
    private AdEvents recorder;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        recorder = new AdEvents();
    }

    /**
     * The ad is read straight after loadAd2 returns, so the load must finish within the call. If
     * nothing loaded, recorder.ad() throws on the empty list.
     */
    private CAdData load(String posId) {
        AdSdkManager.getInstance().loadAd2(activity, AdEvents.request(1081, posId), recorder.callBack());
        CAdData ad = recorder.ad();
        ad.setAdEventListener(recorder);
        return ad;
    }

    @Test
    public void interstitialLoadsShowsAndClosesOnce() {
        CAdData ad = load("tt-insert");
        assertEquals(1, recorder.loaded.size());
        TTFullScreenVideoAd entity = (TTFullScreenVideoAd) ad.getAdEntity();

        ad.renderScreen(activity);
        entity.close();
        // The second close adds another timeOver but no second close event.
        entity.close();

        assertEquals("[show, timeOver, close, timeOver]", recorder.events.toString());
    }

    @Test
    public void eventsAreReportedWithTheTimeSinceLoadAndTheRewardBeforeTheClose() {
        CAdData ad = load("tt-insert-times");
        // With the load time set 5 s back, every reported record's minus must be at least 5000.
        // The 60000 ceiling leaves room for a slow run.
        ad.setLoadTime(System.currentTimeMillis() - 5000);
        ad.setAsRewardVideoAd(true);
        // Both switches are set before the show, and the close must reset both to false, as
        // checked at the end.
        AdSdkManager.flagSwitch = true;
        SplashCache.getInstance().put("isTtMDefault", Boolean.TRUE);

        ad.renderScreen(activity);
        TTFullScreenVideoAd entity = (TTFullScreenVideoAd) ad.getAdEntity();
        entity.click();
        entity.close();
        entity.close();

        // The reward is reported between the click and the close. The second close adds nothing.
        assertEquals("[exposure, click, reward, close]", recorder.reportedActions().toString());
        for (Map<String, String> record : recorder.reported()) {
            long minus = Long.parseLong(record.get("minus"));
            assertTrue(record.toString(), minus >= 5000 && minus < 60000);
        }
        assertFalse(AdSdkManager.flagSwitch);
        assertFalse(SplashCache.getInstance().getBoolean("isTtMDefault"));
    }

    @Test
    public void aSkipIsReportedAndAPlainCloseCarriesNoReward() {
        CAdData ad = load("tt-insert-skip");
        ad.renderScreen(activity);
        ((TTFullScreenVideoAd) ad.getAdEntity()).skip();

        assertEquals("[show, skip, close]", recorder.events.toString());
        // The ad was not marked as a reward ad, so no reward action appears between the skip and
        // the close.
        assertEquals("[exposure, skip, close]", recorder.reportedActions().toString());
    }

    @Test
    public void renderingAnAdThatFailedToLoadReportsARenderFailure() {
        // Built directly with an empty position id, the ad fails to load and has no entity.
        // Rendering it then reports renderFail after the load's fail.
        CAdData ad = new CAdDataTTInteraction(activity, AdEvents.request(1081, ""), recorder.callBack());
        ad.setAdEventListener(recorder);
        assertNull(ad.getAdEntity());
        ad.renderScreen(activity);
        assertEquals("[fail, renderFail]", recorder.events.toString());
    }
}
