package com.meltezo.adv2.model.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.kwad.sdk.api.KsSplashScreenAd;
import com.meltezo.base.sdk.ad.api.CAdSplashData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.callback.SplashAdListener;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.qq.e.ads.splash.SplashAD;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ad.sdk.AdSdkManager;

/** The GDT (1006) and Kuaishou (1071) splash ads as the loader builds them by type. */
@RunWith(RobolectricTestRunner.class)
public class SplashWrappersTest {
    private Activity activity;
    private FrameLayout container;
    private final List<String> events = new ArrayList<>();
    private final List<CAdSplashData> loaded = new ArrayList<>();

    private final AdCallBack<CAdSplashData> collect = new AdCallBack<CAdSplashData>() {
        @Override
        public void onAdLoad(CAdSplashData ad) {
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
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    private CAdSplashData showSplash(int adType, String posId) {
        BaseAdRequestConfig config = new BaseAdRequestConfig.Builder().setAdType(adType).setPositionId(posId).build();
        AdSdkManager.getInstance().loadSplash(activity, config, collect);
        CAdSplashData splash = loaded.get(0);
        splash.setSplashAdListener(new SplashAdListener() {
            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onAdClick() {
                events.add("click");
            }

            @Override
            public void onAdClose() {
                events.add("close");
            }
        });
        splash.renderSplash(activity, container);
        container.getChildAt(0).performClick();
        return splash;
    }

    @Test
    public void gdtSplashShowsInTheContainerAndCloses() {
        ((SplashAD) showSplash(1006, "gdt-splash").getAdEntity()).skip();
        assertEquals("[show, click, close]", events.toString());
    }

    @Test
    public void kuaishouSplashShowsInTheContainerAndCloses() {
        ((KsSplashScreenAd) showSplash(1071, "1071").getAdEntity()).skip();
        assertEquals("[show, click, close]", events.toString());
    }

    @Test
    public void splashRequestsWithoutAUsablePlacementFail() {
        String[][] cases = {{"1006", ""}, {"1071", "0"}, {"1071", "not-a-number"}};
        for (String[] c : cases) {
            BaseAdRequestConfig config = new BaseAdRequestConfig.Builder().setAdType(Integer.parseInt(c[0])).setPositionId(c[1]).build();
            AdSdkManager.getInstance().loadSplash(activity, config, collect);
        }
        assertTrue(loaded.isEmpty());
        assertEquals("[fail, fail, fail]", events.toString());
    }
}
