/*
 * Checks the Pangle template-feed and splash ads that TtAdProvider serves through AdSdkManager and
 * its own feed loader. Each test gets a new Activity and a new AdEvents recorder. The recorder
 * collects both the loaded ads and the show, click, close and fail events. One test fills a
 * loader's feed cache first, to show that a later request is served from that cache.
 */
package app.ad.tt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.meltezo.adv2.model.AdEvents;
import com.meltezo.adv2.model.CAdDataTTTemplate;
import com.meltezo.adv2.model.splash.CAdDataTTSplash;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ad.sdk.AdSdkManager;

/** Pangle template and splash ads as the loader asks TtAdProvider for them. */
@RunWith(RobolectricTestRunner.class)
public class TtAdProviderTest {
    private Activity activity;
    /**
     * JUnit creates a new test instance for each test, so every test starts with an empty
     * recorder.
     */
    private final AdEvents recorder = new AdEvents();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void templateAdsComeRenderedAndReportShowAndClick() {
        AdSdkManager.getInstance().loadAd2(activity, AdEvents.request(1014, "tt-tpl"), recorder.callBack());
        // Loading the same position twice has to give two separate ad entities, not one shared
        // object.
        AdSdkManager.getInstance().loadAd2(activity, AdEvents.request(1014, "tt-tpl"), recorder.callBack());
        assertEquals(2, recorder.loaded.size());
        CAdDataTTTemplate first = recorder.ad();
        // A template ad is already rendered when it is delivered.
        assertTrue(first.isRendered());
        assertNotSame(first.getAdEntity(), ((CAdDataTTTemplate) recorder.loaded.get(1)).getAdEntity());

        first.setAdEventListener(recorder);
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // The listener must be set before rendering, or the show event is not recorded.
        first.renderTemplate(container);
        // Clicking the view that renderTemplate added yields click after the show from rendering.
        container.getChildAt(0).performClick();
        assertEquals("[show, click]", recorder.events.toString());
    }

    @Test
    public void aBackgroundRefillIsServedFromTheCache() {
        BaseAdRequestConfig config = AdEvents.request(1014, "tt-refill");
        TtFeedLoader loader = TtAdProvider.getInstance().getLoader(config);
        // Fills this loader's feed cache directly, without a caller waiting for the result.
        loader.loadFeed(config.getPosId(), null);
        TTNativeExpressAd cached = (TTNativeExpressAd) loader.feedCache.get(0);

        TtAdProvider.getInstance().loadTemplate(activity, config, recorder.callBack());

        // The template request hands out the cached ad itself and empties the cache, instead of
        // making a new request.
        assertSame(cached, ((CAdDataTTTemplate) recorder.ad()).getAdEntity());
        assertTrue(loader.feedCache.isEmpty());
    }

    @Test
    public void splashAdShowsInTheContainerAndCloses() {
        AdSdkManager.getInstance().loadSplash(activity, AdEvents.request(1001, "tt-splash"), recorder.callBack());
        CAdDataTTSplash splash = recorder.ad();
        splash.setSplashAdListener(recorder);
        FrameLayout container = new FrameLayout(activity);
        // Rendering adds exactly one view to the given container.
        splash.renderSplash(activity, container);
        assertEquals(1, container.getChildCount());
        ((CSJSplashAd) splash.getAdEntity()).skip();
        assertEquals("[show, close]", recorder.events.toString());
    }

    @Test
    public void requestsWithoutAPositionFail() {
        // An empty position id fails both the template and the splash request, and no ad is
        // delivered.
        AdSdkManager.getInstance().loadAd2(activity, AdEvents.request(1014, ""), recorder.callBack());
        AdSdkManager.getInstance().loadSplash(activity, AdEvents.request(1001, ""), recorder.callBack());
        assertTrue(recorder.loaded.isEmpty());
        assertEquals("[fail, fail]", recorder.events.toString());
    }
}
