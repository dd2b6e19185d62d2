/*
 * Loads splash ads of types 1006 and 1071 through AdSdkManager.loadSplash and renders each into a
 * FrameLayout set as the activity's content. It then taps the first child and skips the ad,
 * checking that the listener sees show, click and close in that order. Requests with an empty,
 * zero or non-numeric position id fail without any loaded ad.
 */
package com.meltezo.adv2.model.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.kwad.sdk.api.KsSplashScreenAd;
import com.meltezo.adv2.model.AdEvents;
import com.meltezo.base.sdk.ad.api.CAdSplashData;
import com.qq.e.ads.splash.SplashAD;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ad.sdk.AdSdkManager;

/** The GDT (1006) and Kuaishou (1071) splash ads as the loader builds them by type. */
@RunWith(RobolectricTestRunner.class)
public class SplashWrappersTest {
    private Activity activity;
    private final AdEvents recorder = new AdEvents();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Loads the splash, shows it in the screen's container and taps it. */
    private Object showSplash(int adType, String posId) {
        AdSdkManager.getInstance().loadSplash(activity, AdEvents.request(adType, posId), recorder.callBack());
        CAdSplashData splash = recorder.ad();
        splash.setSplashAdListener(recorder);
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        splash.renderSplash(activity, container);
        // The tap goes to the container's first child, so rendering must have added the ad view
        // there.
        container.getChildAt(0).performClick();
        return splash.getAdEntity();
    }

    @Test
    public void gdtSplashShowsInTheContainerAndCloses() {
        ((SplashAD) showSplash(1006, "gdt-splash")).skip();
        // Skipping after the tap's click ends the ad with one close event.
        assertEquals("[show, click, close]", recorder.events.toString());
    }

    @Test
    public void kuaishouSplashShowsInTheContainerAndCloses() {
        ((KsSplashScreenAd) showSplash(1071, "1071")).skip();
        assertEquals("[show, click, close]", recorder.events.toString());
    }

    @Test
    public void splashRequestsWithoutAUsablePlacementFail() {
        String[][] cases = {{"1006", ""}, {"1071", "0"}, {"1071", "not-a-number"}};
        for (String[] c : cases) {
            AdSdkManager.getInstance().loadSplash(activity, AdEvents.request(Integer.parseInt(c[0]), c[1]), recorder.callBack());
        }
        assertTrue(recorder.loaded.isEmpty());
        // Each bad id gives one fail event and no loaded ad.
        assertEquals("[fail, fail, fail]", recorder.events.toString());
    }
}
