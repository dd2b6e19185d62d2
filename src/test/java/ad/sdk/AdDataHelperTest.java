/*
 * Checks AdDataHelper's static lookups and AdPlatformMapper's tables by ad type code: platform
 * names, type checks, ecpm ordering under CoefTool discounts, and Pangle reward keys built from a
 * loaded ad. Test ads are CAdVideoAliReward objects whose config carries only a type, a position
 * and an ecpm, so the helpers see nothing but the type code and the price. The sort test changes
 * CoefTool's global discounts and sets them back to an empty object at its end.
 */
package ad.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.google.gson.JsonObject;
import com.meltezo.adv2.model.cache.bidding.BiddingServiceDispatcher;
import com.meltezo.adv2.model.video.CAdVideoAliReward;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.coef.CoefTool;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.model.AdEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdDataHelperTest {

    /**
     * Null is passed as the constructor's first and third arguments; the ecpm travels in
     * AdEntity.AdExt on the config.
     */
    private static CAdVideoData ad(int adType, double ecpm) {
        BaseAdRequestConfig config = new BaseAdRequestConfig.Builder().setAdType(adType).setPositionId("p")
                .setAdExt(new AdEntity.AdExt(ecpm)).build();
        return new CAdVideoAliReward(null, config, null);
    }

    @Test
    public void adsAreNamedByTheirTypeAndOrderedByCoefficientEcpm() {
        assertEquals("csj", AdDataHelper.getPlatformName(10831));
        assertEquals("gdt", AdDataHelper.getPlatformName(10841));
        assertEquals("ks", AdDataHelper.getPlatformName(10191));
        assertEquals("baidu", AdDataHelper.getPlatformName(12891));
        // An unmapped code gives an empty string rather than null.
        assertEquals("", AdDataHelper.getPlatformName(10931));

        // The discount map is keyed by the four-digit type written as a string; the other two init
        // arguments are null.
        JsonObject discount = new JsonObject();
        discount.addProperty("1019", 2.0);
        CoefTool.init(null, null, discount);
        CAdVideoData ks = ad(1019, 3.0);
        CAdVideoData gdt = ad(1084, 5.0);
        CAdVideoData csj = ad(1083, 5.0);
        CAdVideoData vivo = ad(1095, 5.5);
        // ks counts 6.0; gdt and csj tie at 5.0, where the larger platform number (csj 3, gdt 2) leads.
        List<CAdVideoData> sorted = AdDataHelper.sortByEcpmDesc(new ArrayList<>(Arrays.asList(gdt, vivo, ks, csj)));
        assertEquals(Arrays.asList(ks, vivo, csj, gdt), sorted);
        // Resets the global discount table so later code sees no discount.
        CoefTool.init(null, null, new JsonObject());
    }

    @Test
    public void typeChecksMatchTheirPrefixes() {
        assertTrue(AdDataHelper.isCsjAd(ad(10151, 0)));
        assertTrue(AdDataHelper.isKsAd(ad(10181, 0)));
        assertTrue(AdDataHelper.isBaiduAd(ad(10991, 0)));
        assertTrue(AdDataHelper.isAliAd(ad(1104, 0)));
        assertTrue(AdDataHelper.isTakuType("14001"));
        assertTrue(AdDataHelper.isType1200Code("1200"));
        // AdPlatformMapper names 1057 gdt further down, yet isGdtBidType rejects it.
        assertFalse(AdDataHelper.isGdtBidType("1057"));
        // The null cases give false and an empty name rather than an exception.
        assertFalse(AdDataHelper.isKsType(null));
        assertFalse(AdDataHelper.isBaiduType(null));
        assertFalse(AdDataHelper.isKsAd(null));
        assertEquals("", AdDataHelper.getAdPlatformName(null));
    }

    @Test
    public void pangleAdsAreKeyedByRequestAndTagId() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<CAdVideoData> loaded = new ArrayList<>();
        // Loads through the bidding dispatcher to get an ad whose entity is a TTRewardVideoAd with
        // a request_id in its media extras.
        BiddingServiceDispatcher.getInstance().loadRewardVideo(activity,
                new BaseAdRequestConfig.Builder().setAdType(1015).setPositionId("t9").build(), new AdCallBack<CAdVideoData>() {
                    @Override
                    public void onAdLoad(CAdVideoData ad) {
                        loaded.add(ad);
                    }

                    @Override
                    public void onAdFail(String msg) {
                    }
                });
        CAdVideoData tt = loaded.get(0);
        String requestId = ((TTRewardVideoAd) tt.getAdEntity()).getMediaExtraInfo().get("request_id").toString();
        // Both keys join the same request id and position id, directly for one and with an @
        // between for the reward key, e.g. request id r with t9 gives rt9 and r@t9.
        assertEquals(requestId + "t9", AdDataHelper.getMediaExtraKey(tt));
        assertEquals(requestId + "@t9", AdDataHelper.getRewardMediaKey((TTRewardVideoAd) tt.getAdEntity()));
        // Other ads keep the given value, or null without one.
        assertEquals("adm", AdDataHelper.getMediaExtraId(ad(1104, 0), "adm"));
        // For the 1104 ad, which isAliAd accepts, no key is built and null comes back.
        assertNull(AdDataHelper.getMediaExtraKey(ad(1104, 0)));
    }

    @Test
    public void mapperLabelsEachPlatform() {
        // The mapper answers with its own labels, such as tt and unknown, where AdDataHelper's
        // names come back as csj or an empty string.
        assertEquals("tt", AdPlatformMapper.platformNameOf(10811));
        assertEquals("gdt", AdPlatformMapper.platformNameOf(1057));
        assertEquals("ks", AdPlatformMapper.platformNameOf(11871));
        assertEquals("baidu", AdPlatformMapper.platformNameOf(1101));
        assertEquals("diy_lock", AdPlatformMapper.platformNameOf(1301));
        assertEquals("unknown", AdPlatformMapper.platformNameOf(null));
        // Priorities are boxed Integers, so the expected values are built with Integer.valueOf for
        // assertEquals to compare by equals.
        assertEquals(Integer.valueOf(1), AdPlatformMapper.priorityOf(10151));
        assertEquals(Integer.valueOf(2), AdPlatformMapper.priorityOf(1084));
        assertEquals(Integer.valueOf(3), AdPlatformMapper.priorityOf(1087));
        assertEquals(Integer.valueOf(10), AdPlatformMapper.priorityOf(1093));
        // Source codes are strings, including the four-digit 1001 for type 1104.
        assertEquals("1", AdPlatformMapper.sourceCodeOf(1094));
        assertEquals("5", AdPlatformMapper.sourceCodeOf(1289));
        assertEquals("1001", AdPlatformMapper.sourceCodeOf(1104));
        assertEquals("kuaishou", AdPlatformMapper.channelNameOf(1018));
        assertEquals("baidu", AdPlatformMapper.channelNameOf(1101));
        // A type with no channel name maps to an empty string.
        assertEquals("", AdPlatformMapper.channelNameOf(1057));
    }
}
