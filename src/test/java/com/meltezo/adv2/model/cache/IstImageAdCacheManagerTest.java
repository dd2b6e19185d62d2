/*
 * Exercises the singleton image-ad pre-cache. A JSON config keyed by ad type makes it load ads in
 * the background, and cached ads are listed best eCPM first. Taking the best removes it and marks
 * it as cached, and an unused ad can be handed back into its type's slot. Loading finishes off the
 * test thread, so results are read by polling, and the static videoCacheMap is emptied before each
 * test.
 */
package com.meltezo.adv2.model.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltezo.base.sdk.ad.api.CAdData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IstImageAdCacheManagerTest {

    @Before
    public void start() {
        Robolectric.buildActivity(Activity.class).setup();
        IstImageAdCacheManager.getInstance();
        // The map is static and outlives every test in the JVM, so it is emptied here to keep ads
        // loaded by an earlier test out of the counts.
        IstImageAdCacheManager.videoCacheMap.clear();
    }

    /**
     * Polls every 20 ms until at least count ads are cached or 5 seconds pass, then returns
     * whatever is cached, so a timeout surfaces in the caller's assertions.
     */
    private static List<CAdData> awaitCached(int count) throws Exception {
        long until = System.currentTimeMillis() + 5000;
        while (IstImageAdCacheManager.getInstance().getCacheData().size() < count && System.currentTimeMillis() < until) {
            Thread.sleep(20);
        }
        return IstImageAdCacheManager.getInstance().getCacheData();
    }

    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    @Test
    public void theBestEcpmComesFirstAndIsTakenOut() throws Exception {
        // Two types priced 5 and 8: once both load, the list reads 8 then 5, so index 0 is the
        // best.
        IstImageAdCacheManager.getInstance().setCacheConfig(json("{"
                + "\"108121\":{\"posId\":\"a\",\"adId\":1,\"timeout\":600,\"ecpm\":5},"
                + "\"108122\":{\"posId\":\"b\",\"adId\":2,\"timeout\":600,\"ecpm\":8}}"));

        List<CAdData> cached = awaitCached(2);
        assertEquals(8, cached.get(0).getConfig().getCoefEcpm(), 0);
        assertEquals(5, cached.get(1).getConfig().getCoefEcpm(), 0);

        // Taking the best removes it from the cache, so two cached ads become one.
        CAdData best = IstImageAdCacheManager.getInstance().getMaxEcpmDa();
        assertSame(cached.get(0), best);
        assertTrue(best.isCache());
        assertEquals(1, IstImageAdCacheManager.getInstance().getCacheData().size());

        // An unused ad goes back only into an empty slot of its type.
        IstImageAdCacheManager.getInstance().readdToCacheListHead(cached.get(1));
        // The type 108121 ad was never taken and still fills its slot, so handing back the other
        // copy is refused and the size stays one.
        assertEquals(1, IstImageAdCacheManager.getInstance().getCacheData().size());
        // The type 108122 slot is empty after the take, so the best ad goes back and is again the
        // first one served.
        IstImageAdCacheManager.getInstance().readdToCacheListHead(best);
        assertSame(best, IstImageAdCacheManager.getInstance().getMaxEcpmDa());
    }

    @Test
    public void anEmptyConfigLeavesTheNextOneToLoad() throws Exception {
        // The empty config comes first; the second config must still load its ad afterwards.
        IstImageAdCacheManager.getInstance().setCacheConfig(new JsonObject());
        IstImageAdCacheManager.getInstance().setCacheConfig(
                json("{\"108123\":{\"posId\":\"c\",\"adId\":3,\"timeout\":600,\"ecpm\":4}}"));

        assertEquals(108123, awaitCached(1).get(0).getConfig().getAdType());
    }
}
