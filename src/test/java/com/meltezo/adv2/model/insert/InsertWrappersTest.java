package com.meltezo.adv2.model.insert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.kwad.sdk.api.KsInterstitialAd;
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

import ad.sdk.AdSdkManager;

/** The Baidu (1101) and Kuaishou (1087) interstitials as the loader builds them by type. */
@RunWith(RobolectricTestRunner.class)
public class InsertWrappersTest {
    private Activity activity;
    private final List<String> events = new ArrayList<>();
    private final List<CAdData> loaded = new ArrayList<>();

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

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private CAdData load(int adType, String posId) {
        BaseAdRequestConfig config = new BaseAdRequestConfig.Builder().setAdType(adType).setPositionId(posId).build();
        AdSdkManager.getInstance().loadAd2(activity, config, collect);
        CAdData ad = loaded.get(0);
        ad.setAdEventListener(recorder);
        return ad;
    }

    @Test
    public void baiduInterstitialLoadsShowsAndClosesOnce() {
        CAdData ad = load(1101, "bd-insert");
        ad.renderScreen(activity);
        ExpressInterstitialAd entity = (ExpressInterstitialAd) ad.getAdEntity();
        entity.click();
        entity.close();
        entity.close();
        assertEquals("[show, click, close]", events.toString());
    }

    @Test
    public void kuaishouInterstitialLoadsShowsAndClosesOnce() {
        CAdData ad = load(1087, "1087");
        ad.renderScreen(activity);
        KsInterstitialAd entity = (KsInterstitialAd) ad.getAdEntity();
        entity.close();
        entity.close();
        assertEquals("[show, close]", events.toString());
    }

    @Test
    public void requestsWithoutAUsablePlacementFail() {
        String[][] cases = {{"1101", ""}, {"1087", "0"}, {"1187", "not-a-number"}};
        for (String[] c : cases) {
            BaseAdRequestConfig config = new BaseAdRequestConfig.Builder().setAdType(Integer.parseInt(c[0])).setPositionId(c[1]).build();
            AdSdkManager.getInstance().loadAd2(activity, config, collect);
        }
        assertTrue(loaded.isEmpty());
        assertEquals("[fail, fail, fail]", events.toString());
    }
}
