/*
 * Checks that TanxFeedExpressAd turns each Tanx feed ad into a tanxc_if express ad. Each express
 * ad wraps that feed ad and the presenter's context, and all of them share the presenter's
 * adLists. Passing an ad of another kind is rejected by a cast.
 */
package app.ads.feed;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import com.alimm.tanx.core.ad.ad.feed.FeedAdModel;
import com.alimm.tanx.core.ad.ad.feed.TanxFeedAd;
import com.alimm.tanx.core.ad.ad.splash.TanxSplashAd;
import com.alimm.tanx.core.ad.ad.template.rendering.feed.tanxc_if;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TanxFeedExpressAdTest {

    @Test
    public void wrapsFeedAdsWithTheSharedListsAndRejectsOtherAds() {
        Context context = RuntimeEnvironment.getApplication();
        TanxFeedExpressAd presenter = new TanxFeedExpressAd(context, new FeedAdModel());
        TanxFeedAd ad = new TanxFeedAd();

        tanxc_if first = (tanxc_if) presenter.createExpressAd(ad);
        tanxc_if second = (tanxc_if) presenter.createExpressAd(new TanxFeedAd());
        // Each express ad holds the exact feed ad it was made from.
        assertSame(ad, first.feedAd);
        assertSame(context, first.context);
        assertSame(presenter.adLists, first.adLists);
        // All express ads from one presenter point at the same list object, so a change made
        // through one is seen by all.
        assertSame(first.adLists, second.adLists);

        // A splash ad is not a feed ad, and the cast inside createExpressAd fails.
        assertThrows(ClassCastException.class, () -> presenter.createExpressAd(new TanxSplashAd()));
    }
}
