/*
 * Checks AdRepeatChecker, which tracks ad ids already seen for a request config. checkRepeat
 * returns null for an empty id; otherwise it returns a pair whose first value says whether the id
 * is a repeat and whose second value is the list it keeps. The first test loads real rewarded and
 * interstitial ads through the app's loaders and checks them with the typed wrappers.
 */
package app.ad.tt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Pair;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.meltezo.adv2.model.cache.bidding.BiddingServiceDispatcher;
import com.meltezo.base.sdk.ad.api.CAdData;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.adv2.model.AdEvents;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ad.sdk.AdSdkManager;

@RunWith(RobolectricTestRunner.class)
public class AdRepeatCheckerTest {

    @Test
    public void anAdTheSdkAlreadyDeliveredIsARepeat() {
        // Both ads share one recorder, so the reward video is its first loaded ad and the
        // interstitial is its second.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseAdRequestConfig reward = AdEvents.request(1015, "tt-repeat");
        AdEvents recorder = new AdEvents();
        BiddingServiceDispatcher.getInstance().loadRewardVideo(activity, reward, recorder.callBack());
        BaseAdRequestConfig insert = AdEvents.request(1081, "tt-repeat-insert");
        AdSdkManager.getInstance().loadAd2(activity, insert, recorder.callBack());

        CAdVideoData video = recorder.ad();
        CAdData interstitial = (CAdData) recorder.loaded.get(1);
        // Each ad was just delivered and recorded by the load, so checking it again counts as a
        // repeat.
        assertTrue(AdRepeatChecker.checkRewardRepeat((TTRewardVideoAd) video.getAdEntity(), reward));
        assertTrue(AdRepeatChecker.checkFullScreenRepeat((TTFullScreenVideoAd) interstitial.getAdEntity(), insert));
    }

    @Test
    public void anIdIsNewOnceAndARepeatAfter() {
        BaseAdRequestConfig config = AdEvents.request(1015, "p");
        List<String> seen = new ArrayList<>();
        // An empty id gives null rather than a pair, and nothing is recorded.
        assertNull(AdRepeatChecker.checkRepeat("", seen, config));
        // The first time an id is seen it is not a repeat, and it is added to the list.
        assertFalse(AdRepeatChecker.checkRepeat("a", seen, config).first);
        assertTrue(AdRepeatChecker.checkRepeat("a", seen, config).first);
        // The repeat check did not add "a" a second time, so each id is stored once.
        assertEquals(1, seen.size());
    }

    @Test
    public void pastTheLimitOnlyTheNewerHalfIsKept() {
        BaseAdRequestConfig config = AdEvents.request(1015, "p");
        List<String> seen = new ArrayList<>();
        // Fills the list with 200 ids, enough for the next check to pass the limit.
        for (int i = 1; i <= 200; i++) {
            seen.add("id" + i);
        }
        Pair<Boolean, List> result = AdRepeatChecker.checkRepeat("id201", seen, config);
        // Adding id201 passes the limit, so the kept list is cut to 100 entries: the new id first,
        // then the newest 99 old ones, id102 to id200.
        assertEquals(100, result.second.size());
        assertEquals("id201", result.second.get(0));
        assertFalse(result.second.contains("id101"));
        assertTrue(result.second.contains("id102"));
    }
}
