package com.meltezo.adv2.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.aliyun.sls.android.producer.Log;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.meltezo.base.sdk.ad.api.CAdData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.callback.AdEventListener;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ad.sdk.AdSdkManager;
import app.report.LogClient;
import common.SplashCache;

/**
 * The Pangle interstitial (type 1081) as the loader builds it, and the event bookkeeping that
 * every interstitial shares through CAdBase.
 */
@RunWith(RobolectricTestRunner.class)
public class CAdBaseTest {
    private Activity activity;
    private final List<String> events = new ArrayList<>();
    private final List<CAdData> loaded = new ArrayList<>();
    private int firstLog;

    private final AdEventListener recorder = new AdEventListener() {
        @Override
        public void onAdClick(View view) {
            events.add("click");
        }

        @Override
        public void onAdShow() {
            events.add("show");
        }

        @Override
        public void timeOver() {
            events.add("timeOver");
        }

        @Override
        public void onRenderFail() {
            events.add("renderFail");
        }

        @Override
        public void onAdClose() {
            events.add("close");
        }

        @Override
        public void onAdSkip() {
            events.add("skip");
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        firstLog = LogClient.getInstance().client.logs.size();
    }

    private final AdCallBack<CAdData> collect = new AdCallBack<CAdData>() {
        @Override
        public void onAdLoad(CAdData ad) {
            loaded.add(ad);
        }

        @Override
        public void onAdFail(String msg) {
            events.add("fail");
        }
    };

    private static BaseAdRequestConfig config(String posId) {
        return new BaseAdRequestConfig.Builder().setAdType(1081).setPositionId(posId).build();
    }

    private CAdData load(String posId) {
        AdSdkManager.getInstance().loadAd2(activity, config(posId), collect);
        CAdData ad = loaded.get(0);
        ad.setAdEventListener(recorder);
        return ad;
    }

    /** The remote-log records of ad actions since the test began. */
    private List<Map<String, String>> reported() {
        List<Log> logs = LogClient.getInstance().client.logs;
        List<Map<String, String>> records = new ArrayList<>();
        for (Log log : logs.subList(firstLog, logs.size())) {
            if (log.getContent().get("ad_action") != null) {
                records.add(log.getContent());
            }
        }
        return records;
    }

    private List<String> reportedActions() {
        List<String> actions = new ArrayList<>();
        for (Map<String, String> record : reported()) {
            actions.add(record.get("ad_action"));
        }
        return actions;
    }

    @Test
    public void interstitialLoadsShowsAndClosesOnce() {
        CAdData ad = load("tt-insert");
        assertEquals(1, loaded.size());
        TTFullScreenVideoAd entity = (TTFullScreenVideoAd) ad.getAdEntity();
        assertSame(entity, loaded.get(0).getAdEntity());

        ad.renderScreen(activity);
        entity.close();
        entity.close();

        assertEquals("[show, timeOver, close, timeOver]", events.toString());
    }

    @Test
    public void eventsAreReportedWithTheTimeSinceLoadAndTheRewardBeforeTheClose() {
        CAdData ad = load("tt-insert-times");
        ad.setLoadTime(System.currentTimeMillis() - 5000);
        ad.setAsRewardVideoAd(true);
        AdSdkManager.flagSwitch = true;
        SplashCache.getInstance().put("isTtMDefault", Boolean.TRUE);

        ad.renderScreen(activity);
        TTFullScreenVideoAd entity = (TTFullScreenVideoAd) ad.getAdEntity();
        entity.click();
        entity.close();
        entity.close();

        assertEquals("[exposure, click, reward, close]", reportedActions().toString());
        for (Map<String, String> record : reported()) {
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

        assertEquals("[show, skip, close]", events.toString());
        assertEquals("[exposure, skip, close]", reportedActions().toString());
    }

    @Test
    public void renderingAnAdThatFailedToLoadReportsARenderFailure() {
        CAdData ad = new CAdDataTTInteraction(activity, config(""), collect);
        ad.setAdEventListener(recorder);
        assertNull(ad.getAdEntity());
        ad.renderScreen(activity);
        assertEquals("[fail, renderFail]", events.toString());
    }
}
