/*
 * Loads interstitials of types 1101 and 1087 through AdSdkManager.loadAd2 and checks the events
 * the wrapper raises. Each render shows once, clicks pass through, and closing the SDK ad twice
 * gives one close event. AdEvents records loaded ads and event names in order, and its request
 * helper builds a request from a type and a position id. An empty, zero or non-numeric position id
 * makes the load fail without producing an ad.
 */
package com.meltezo.adv2.model.insert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.meltezo.adv2.model.AdEvents;
import com.meltezo.base.sdk.ad.api.CAdData;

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
    /**
     * One recorder for the whole test, so events from both ads land in one list.
     */
    private final AdEvents recorder = new AdEvents();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Loads the interstitial of this type as the loader does and shows it. */
    private Object loadAndShow(int adType, String posId) {
        AdSdkManager.getInstance().loadAd2(activity, AdEvents.request(adType, posId), recorder.callBack());
        // The newest loaded ad is used, since the list keeps the ones loaded earlier.
        CAdData ad = (CAdData) recorder.loaded.get(recorder.loaded.size() - 1);
        ad.setAdEventListener(recorder);
        ad.renderScreen(activity);
        return ad.getAdEntity();
    }

    @Test
    public void interstitialsLoadShowAndCloseOnce() {
        ExpressInterstitialAd baidu = (ExpressInterstitialAd) loadAndShow(1101, "bd-insert");
        baidu.click();
        baidu.close();
        // The second close adds no event.
        baidu.close();
        KsInterstitialAd kuaishou = (KsInterstitialAd) loadAndShow(1087, "1087");
        kuaishou.close();
        // The Kuaishou ad gets no click, so only show and close follow.
        kuaishou.close();
        assertEquals("[show, click, close, show, close]", recorder.events.toString());
    }

    @Test
    public void requestsWithoutAUsablePlacementFail() {
        String[][] cases = {{"1101", ""}, {"1087", "0"}, {"1187", "not-a-number"}};
        for (String[] c : cases) {
            AdSdkManager.getInstance().loadAd2(activity, AdEvents.request(Integer.parseInt(c[0]), c[1]), recorder.callBack());
        }
        assertTrue(recorder.loaded.isEmpty());
        assertEquals("[fail, fail, fail]", recorder.events.toString());
    }
}
