/*
 * Loads each rendered feed type through AdSdkManager.loadAd2 and attaches it with renderTemplate
 * to a container set as the activity's content. The test then clicks the first child view and
 * expects a show followed by a click in the recorder. An empty position id must fail for all three
 * types.
 */
package com.meltezo.adv2.model.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.meltezo.adv2.model.AdEvents;
import com.meltezo.base.sdk.ad.api.CAdData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ad.sdk.AdSdkManager;

/**
 * Feed ads that come rendered (Pangle banner 1067, GDT banner 1068, GDT template 1057): the
 * loader builds them by type, renderTemplate puts them in the container, which shows them.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerWrappersTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void renderedFeedAdsShowInTheirContainerAndTakeClicks() {
        for (int type : new int[]{1067, 1068, 1057}) {
            // A new recorder for each type keeps one type's events apart from the next.
            AdEvents recorder = new AdEvents();
            AdSdkManager.getInstance().loadAd2(activity, AdEvents.request(type, "feed-" + type), recorder.callBack());
            CAdData ad = recorder.ad();
            ad.setAdEventListener(recorder);
            FrameLayout container = new FrameLayout(activity);
            // The container is made the activity content, so the ad view sits in the live view
            // tree before it is clicked.
            activity.setContentView(container);
            ad.renderTemplate(container);
            // The click lands on the view renderTemplate added as the container's first child.
            container.getChildAt(0).performClick();
            // The type number is the assertion message, so a failure names the type that broke.
            assertEquals(type + "", "[show, click]", recorder.events.toString());
        }
    }

    @Test
    public void feedRequestsWithoutAPlacementFail() {
        // One recorder is shared on purpose, so the three failures add up to three fail entries.
        AdEvents recorder = new AdEvents();
        for (int type : new int[]{1067, 1068, 1057}) {
            AdSdkManager.getInstance().loadAd2(activity, AdEvents.request(type, ""), recorder.callBack());
        }
        assertTrue(recorder.loaded.isEmpty());
        assertEquals("[fail, fail, fail]", recorder.events.toString());
    }
}
