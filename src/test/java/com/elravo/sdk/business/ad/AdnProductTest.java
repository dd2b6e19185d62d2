/*
 * AdnProduct keeps its state in a store keyed by ints, and typed getters read that store. Each
 * test writes keys with put and checks the matching getter. The tests cover defaults before any
 * write and a getter meeting a value of the wrong type. They also check that a CacheInfo stored
 * under 1053 takes over several values, and that values are derived from stored lists, JSON and
 * touch services. Extra-stats and click-param maps are only made on first use.
 */
package com.elravo.sdk.business.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import com.elravo.api.ISdkExTouchAreaService;
import com.elravo.api.ISdkViewTouchService;
import com.elravo.common.Image;
import com.elravo.sdk.business.cache.CacheInfo;
import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.interact.InteractConfig;
import com.elravo.sdk.business.interact.InteractSlotConfig;

import java.util.Arrays;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdnProductTest {
    /**
     * getAdnId returns -1 until key 117 is written, even though the AdnInfo here carries 7, so
     * that getter reads the product's own store.
     */
    private final AdnProduct product = new AdnProduct(new AdnInfo(7, "noah", "p1"));

    @Test
    public void keepsItsStateUnderTheKeysItsGettersRead() {
        // Defaults before any put: price -1.0, adn id -1, placement key "-1" and load timeout
        // 5000.
        assertEquals(-1.0, product.getPrice(), 0);
        assertEquals(-1, product.getAdnId());
        assertEquals("-1", product.getPlacementKey());
        assertEquals(5000L, product.getLoadTimeout());
        // The keys these getters read: 105 for price, 117 for adn id, 1064 for real-time bid, 1047
        // for bid price and 1062 for win price; the slider duration has its own setter.
        product.put(105, 12.5);
        product.put(117, 7);
        product.put(1064, 1);
        product.put(1047, 11.0);
        product.put(1062, 9.0);
        product.setSliderControlDuration(800);
        assertEquals(12.5, product.getPrice(), 0);
        assertEquals(7, product.getAdnId());
        assertTrue(product.isRealTimeBid());
        assertEquals(11.0, product.getBidPrice(), 0);
        assertEquals(9.0, product.getWinPrice(), 0);
        assertEquals(800, product.getSliderControlDuration());
        // Of the values tried, only 1 under key 1064 makes isRealTimeBid true; 2 makes it false.
        product.put(1064, 2);
        assertFalse(product.isRealTimeBid());
        // The getter casts the stored value and does not convert it, so an Integer under the price
        // key throws ClassCastException.
        product.put(105, 3);
        try {
            product.getPrice();
            throw new AssertionError("an int under the price key fails at the getter");
        } catch (ClassCastException expected) {
            // a value of another type than the getter reads
        }
    }

    @Test
    public void cacheInfoWinsOverTheStoredValues() {
        // With no cache stored, the session id comes from key 116, the render type is 1 and the ad
        // kind is -1.
        product.put(116, "stored");
        product.put(1005, 100L);
        product.put(1169, 4);
        assertEquals("stored", product.getSessionId());
        assertEquals(1, product.getRenderType());
        assertEquals(-1, product.getAdKind());
        CacheInfo cache = new CacheInfo();
        // Once a CacheInfo is stored, the session id comes from the cache, which is null in a new
        // CacheInfo, even though key 116 is set. The load timestamp is still the 100 from key 1005
        // while the cache's own timestamp is unset.
        product.put(1053, cache);
        assertNull(product.getSessionId());
        assertEquals(100L, product.getLoadTimestamp());
        assertEquals(0, product.getRetryCount());
        // The product holds the CacheInfo itself, so later field changes show up on the next
        // getter call without another put.
        cache.loadTimestamp = 200L;
        assertEquals(200L, product.getLoadTimestamp());
        // The cache key joins the load timestamp and the value under key 1090 with an underscore:
        // 200 and 2 give "200_2".
        product.put(1090, 2);
        assertEquals("200_2", product.getCacheKey());

        // With cacheType 1 and no render type set, the render type reads 3. An explicit renderType
        // of 5 wins for type 1 and type 2, and 0 falls back to 1. A cache height of 0 is reported
        // as -1.
        cache.cacheType = 1;
        cache.cacheWidth = 300;
        cache.cacheHeight = 200;
        assertEquals(1, product.getAdKind());
        assertEquals(3, product.getRenderType());
        assertEquals(300, product.getCacheWidth());
        cache.renderType = 5;
        assertEquals(5, product.getRenderType());
        cache.cacheType = 2;
        assertEquals(2, product.getAdKind());
        assertEquals(5, product.getRenderType());
        cache.renderType = 0;
        assertEquals(1, product.getRenderType());
        cache.cacheType = 3;
        cache.cacheHeight = 0;
        assertEquals(3, product.getAdKind());
        assertEquals(1, product.getRenderType());
        assertEquals(-1, product.getCacheHeight());
    }

    @Test
    public void derivesValuesFromWhatIsStored() throws Exception {
        // With nothing stored, the slider duration and interval equal the defaults that
        // InteractConfig and InteractSlotConfig give for an empty key.
        assertEquals(InteractConfig.getDefaultDuration(""), product.getSliderControlDuration());
        assertEquals(InteractSlotConfig.getDefaultInterval(""), product.getSliderControlInterval());
        // getAdSid uses key 1022 until key 121 is written; after that key 121 wins.
        product.put(1022, "search");
        assertEquals("search", product.getAdSid());
        product.put(121, "sid");
        assertEquals("sid", product.getAdSid());
        assertEquals("", product.getCoverUrls());
        assertNull(product.getCover());
        // The list under key 301 has a null entry. getCoverUrls skips it and ends each url with a
        // semicolon, giving "a;b;", and getCover is the first image.
        product.put(301, Arrays.asList(new Image("a"), null, new Image("b")));
        assertEquals("a;b;", product.getCoverUrls());
        assertEquals("a", product.getCover().getUrl());
        assertEquals(-1, product.getTemplateId());
        // A template_id that is not a number, such as "x", reads as -1; the integer 12 reads back
        // as 12.
        product.put(1042, new JSONObject("{\"template_id\":\"x\"}"));
        assertEquals(-1, product.getTemplateId());
        product.put(1042, new JSONObject("{\"template_id\":12}"));
        assertEquals(12, product.getTemplateId());
        // Unlike getPrice, getBidStatus gives -1 for a Long under key 113 instead of throwing, and
        // reads only an Integer.
        product.put(113, 5L);
        assertEquals(-1, product.getBidStatus());
        product.put(113, 5);
        assertEquals(5, product.getBidStatus());
    }

    @Test
    public void touchServicesDecideTheExtendedAndSlideClicks() throws Exception {
        // With no touch services stored, every touch-derived getter reports false, null or 0.
        assertFalse(product.isEnableExtendClick());
        assertNull(product.getExtendHeightInfo());
        assertFalse(product.isNotClicked());
        assertFalse(product.isEnableSlidClick());
        assertEquals(0, product.getViewClickType());
        final JSONObject remote = new JSONObject("{\"h\":1}");
        // Key 1102 holds the extended-touch-area service and key 1085 holds the view-touch
        // service; their answers drive the assertions below.
        product.put(1102, new ISdkExTouchAreaService() {
            public double getExtendHeight() {
                return 24.0;
            }

            public Pair<Double, Integer> getExtendHeightInfo() {
                return Pair.create(24.0, 2);
            }

            public JSONObject getRemoteConfig() {
                return remote;
            }
        });
        product.put(1085, new ISdkViewTouchService() {
            public boolean isAlreadyClicked() {
                return false;
            }

            public int getClickType() {
                return 3;
            }
        });
        // Once the services are stored, extended click is enabled and the height info and remote
        // config come straight from the service. isNotClicked is the opposite of isAlreadyClicked,
        // and the click type is the service's 3.
        assertTrue(product.isEnableExtendClick());
        assertEquals(Integer.valueOf(2), product.getExtendHeightInfo().second);
        assertEquals(remote, product.getExtendTouchAreaRemoteConfig());
        assertTrue(product.isNotClicked());
        assertTrue(product.isEnableSlidClick());
        assertEquals(3, product.getViewClickType());
    }

    @Test
    public void statsAndClickParamsMapsAreMadeOnFirstUse() {
        // Both maps are null until the first put. getClickParams hands out a different map on each
        // call, so the edit to snapshot leaves the product's map at one entry.
        assertNull(product.getExtraStats());
        assertNull(product.getClickParams());
        product.putExtraStat("a", "1");
        product.putExtraStat("b", "2");
        product.putClickParam("x", "1");
        assertEquals(2, product.getExtraStats().size());
        Map<String, String> snapshot = product.getClickParams();
        snapshot.put("y", "2");
        assertEquals(1, product.getClickParams().size());
        assertNotSame(snapshot, product.getClickParams());
    }
}
