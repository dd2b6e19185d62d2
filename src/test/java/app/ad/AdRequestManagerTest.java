/*
 * Checks the extras AdRequestManager adds to a Baidu reward request once a reward ad has been
 * shown. Ads load through BiddingServiceDispatcher with a 12.5 ecpm into an AdEvents recorder;
 * after a show, the next Baidu load's request parameters carry the extras A, B, C and S. setUp
 * clears the static last ad and position and sets the oaid that appears as S.
 */
package app.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.meltezo.adv2.hit.UserProperty;
import com.meltezo.adv2.model.AdEvents;
import com.meltezo.adv2.model.cache.bidding.BiddingServiceDispatcher;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.model.AdEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import ad.sdk.AdSdkManager;

/** The Baidu reward request carries extras about the reward ad shown last. */
@RunWith(RobolectricTestRunner.class)
public class AdRequestManagerTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Static state outlives a single test, so it is reset before each one.
        AdRequestManager.ad = null;
        AdRequestManager.adPosition = -1;
        AdSdkManager.getInstance().setUserProperty(new UserProperty.Builder().setOaid("oaid-1").build());
    }

    private CAdVideoData load(int adType, String posId) {
        BaseAdRequestConfig config = new BaseAdRequestConfig.Builder().setAdType(adType).setPositionId(posId)
                .setAdExt(new AdEntity.AdExt(12.5)).build();
        AdEvents recorder = new AdEvents();
        BiddingServiceDispatcher.getInstance().loadRewardVideo(activity, config, recorder.callBack());
        return recorder.ad();
    }

    /**
     * Expected map in the shape compared below: position, coefficient ecpm and bidding as strings,
     * plus the oaid from setUp.
     */
    private static Map<String, String> extras(String position, String ecpm, String bidding) {
        Map<String, String> extras = new HashMap<>();
        extras.put("A", position);
        extras.put("B", ecpm);
        extras.put("C", bidding);
        extras.put("S", "oaid-1");
        return extras;
    }

    @Test
    public void aBaiduRequestCarriesTheLastShownAdsPositionPriceAndBidding() {
        CAdVideoData gdt = load(1008, "gdt-shown");
        // A bidding flag of 1 shows up as 3 in C, so the flag is not copied straight through.
        gdt.setBiddingFlag(1);
        gdt.showAd(activity);

        RewardVideoAd baidu = (RewardVideoAd) load(1099, "bd-next").getAdEntity();

        // The expected price is the config's coefficient ecpm, not the raw 12.5, turned to text
        // with String.valueOf.
        String ecpm = String.valueOf(gdt.getConfig().getCoefEcpm());
        assertEquals(extras("3", ecpm, "3"), baidu.getRequestParameters().getCustExt());
    }

    @Test
    public void noExtrasBeforeAnyShowAndAnAdWithoutBiddingCountsAsOne() {
        CAdVideoData first = load(1099, "bd-first");
        // Before any show, the Baidu request has no parameters at all, not an empty map.
        assertNull(((RewardVideoAd) first.getAdEntity()).getRequestParameters());

        first.showAd(activity);
        RewardVideoAd second = (RewardVideoAd) load(1099, "bd-second").getAdEntity();

        String ecpm = String.valueOf(first.getConfig().getCoefEcpm());
        // A shown Baidu ad gives position 2, where the GDT ad in the other test gives 3.
        assertEquals(extras("2", ecpm, "1"), second.getRequestParameters().getCustExt());
    }
}
