package app.ad.tt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.meltezo.adv2.model.CAdDataTTTemplate;
import com.meltezo.adv2.model.splash.CAdDataTTSplash;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.callback.AdEventListener;
import com.meltezo.base.sdk.ad.callback.SplashAdListener;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ad.sdk.AdSdkManager;

/** Pangle template and splash ads as the loader asks TtAdProvider for them. */
@RunWith(RobolectricTestRunner.class)
public class TtAdProviderTest {
    private Activity activity;
    private final List<Object> loaded = new ArrayList<>();
    private final List<String> events = new ArrayList<>();

    private final AdCallBack<Object> collect = new AdCallBack<Object>() {
        @Override
        public void onAdLoad(Object ad) {
            loaded.add(ad);
        }

        @Override
        public void onAdFail(String msg) {
            events.add("fail:" + msg);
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
    public void templateAdsComeRenderedAndReportShowAndClick() {
        AdSdkManager.getInstance().loadAd2(activity, config(1014, "tt-tpl"), collect);
        AdSdkManager.getInstance().loadAd2(activity, config(1014, "tt-tpl"), collect);
        assertEquals(2, loaded.size());
        CAdDataTTTemplate first = (CAdDataTTTemplate) loaded.get(0);
        assertTrue(first.isRendered());
        assertNotSame(first.getAdEntity(), ((CAdDataTTTemplate) loaded.get(1)).getAdEntity());

        first.setAdEventListener(new AdEventListener() {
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
            }

            @Override
            public void onAdClose() {
            }

            @Override
            public void onAdSkip() {
            }
        });
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        first.renderTemplate(container);
        container.getChildAt(0).performClick();
        assertEquals("[show, click]", events.toString());
    }

    @Test
    public void aBackgroundRefillIsServedFromTheCache() {
        BaseAdRequestConfig config = config(1014, "tt-refill");
        TtFeedLoader loader = TtAdProvider.getInstance().getLoader(config);
        loader.loadFeed(config.getPosId(), null);
        TTNativeExpressAd cached = (TTNativeExpressAd) loader.feedCache.get(0);

        TtAdProvider.getInstance().loadTemplate(activity, config, collect);

        assertSame(cached, ((CAdDataTTTemplate) loaded.get(0)).getAdEntity());
        assertTrue(loader.feedCache.isEmpty());
    }

    @Test
    public void splashAdShowsInTheContainerAndCloses() {
        AdSdkManager.getInstance().loadSplash(activity, config(1001, "tt-splash"), collect);
        CAdDataTTSplash splash = (CAdDataTTSplash) loaded.get(0);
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
        FrameLayout container = new FrameLayout(activity);
        splash.renderSplash(activity, container);
        assertEquals(1, container.getChildCount());
        ((CSJSplashAd) splash.getAdEntity()).skip();
        assertEquals("[show, close]", events.toString());
    }

    @Test
    public void requestsWithoutAPositionFail() {
        AdSdkManager.getInstance().loadAd2(activity, config(1014, ""), collect);
        AdSdkManager.getInstance().loadSplash(activity, config(1001, ""), collect);
        assertTrue(loaded.isEmpty());
        assertEquals("fail:tt adId isEmpty", events.get(0));
        assertEquals(2, events.size());
    }
}
