package com.meltezo.adv2.model.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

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

/**
 * Feed ads that come rendered (Pangle banner 1067, GDT banner 1068, GDT template 1057): the
 * loader builds them by type, renderTemplate puts them in the container, which shows them.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerWrappersTest {
    private Activity activity;
    private final List<String> events = new ArrayList<>();
    private final List<CAdData> loaded = new ArrayList<>();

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
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static BaseAdRequestConfig config(int adType, String posId) {
        return new BaseAdRequestConfig.Builder().setAdType(adType).setPositionId(posId).build();
    }

    @Test
    public void renderedFeedAdsShowInTheirContainerAndTakeClicks() {
        int[] types = {1067, 1068, 1057};
        for (int type : types) {
            events.clear();
            loaded.clear();
            AdSdkManager.getInstance().loadAd2(activity, config(type, "feed-" + type), collect);
            CAdData ad = loaded.get(0);
            ad.setAdEventListener(recorder);
            FrameLayout container = new FrameLayout(activity);
            activity.setContentView(container);
            ad.renderTemplate(container);
            container.getChildAt(0).performClick();
            assertEquals(type + "", "[show, click]", events.toString());
        }
    }

    @Test
    public void feedRequestsWithoutAPlacementFail() {
        for (int type : new int[]{1067, 1068, 1057}) {
            AdSdkManager.getInstance().loadAd2(activity, config(type, ""), collect);
        }
        assertTrue(loaded.isEmpty());
        assertEquals("[fail, fail, fail]", events.toString());
    }
}
