package com.meltezo.adv2.model.insert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.meltezo.adv2.model.AdEvents;
import com.meltezo.base.sdk.ad.api.CAdData;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ad.sdk.AdSdkManager;

/** The Baidu (1101) and Kuaishou (1087) interstitials as the loader builds them by type. */
@RunWith(RobolectricTestRunner.class)
public class InsertWrappersTest {
    private Activity activity;
    private final AdEvents recorder = new AdEvents();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private CAdData load(int adType, String posId) {
        BaseAdRequestConfig config = new BaseAdRequestConfig.Builder().setAdType(adType).setPositionId(posId).build();
        AdSdkManager.getInstance().loadAd2(activity, config, recorder.callBack());
        return recorder.ad();
    }

    @Test
    public void baiduInterstitialLoadsShowsAndClosesOnce() {
        CAdData ad = load(1101, "bd-insert");
        ad.setAdEventListener(recorder);
        ad.renderScreen(activity);
        ExpressInterstitialAd entity = (ExpressInterstitialAd) ad.getAdEntity();
        entity.click();
        entity.close();
        entity.close();
        assertEquals("[show, click, close]", recorder.events.toString());
    }

    @Test
    public void kuaishouInterstitialLoadsShowsAndClosesOnce() {
        CAdData ad = load(1087, "1087");
        ad.setAdEventListener(recorder);
        ad.renderScreen(activity);
        KsInterstitialAd entity = (KsInterstitialAd) ad.getAdEntity();
        entity.close();
        entity.close();
        assertEquals("[show, close]", recorder.events.toString());
    }

    @Test
    public void requestsWithoutAUsablePlacementFail() {
        String[][] cases = {{"1101", ""}, {"1087", "0"}, {"1187", "not-a-number"}};
        for (String[] c : cases) {
            BaseAdRequestConfig config = new BaseAdRequestConfig.Builder().setAdType(Integer.parseInt(c[0])).setPositionId(c[1]).build();
            AdSdkManager.getInstance().loadAd2(activity, config, recorder.callBack());
        }
        assertTrue(recorder.loaded.isEmpty());
        assertEquals("[fail, fail, fail]", recorder.events.toString());
    }
}
