/*
 * Tests FullScreenAdCacheManager, whose config maps an ad type to a position, ad id and timeout.
 * Setting the config schedules a preload on the main looper, which tests start by moving the
 * looper's clock on. The loads complete in real time and are polled for. getAd answers from the
 * map through a CacheRequestCallback collected in AdAnswers, as a video or the text "noCache" or
 * "noConfig". startExpToLoad loads at once for a waiting caller. The map is a singleton and is
 * cleared before every test.
 */
package com.meltezo.adv2.model.cache;

import com.meltezo.adv2.AdAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.JsonParser;
import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.model.task.AdConfig;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

import callback.CacheRequestCallback;

@RunWith(RobolectricTestRunner.class)
public class FullScreenAdCacheManagerTest {

    private final AdAnswers answers = new AdAnswers();

    @Before
    public void start() {
        Robolectric.buildActivity(Activity.class).setup();
        AdConfigData.setCacheFromConfig(AdConfigData.getInstance(), new AdConfig(), false);
        // The cache map outlives each test, so it is emptied here.
        FullScreenAdCacheManager.getInstance().getHmap().clear();
    }

    /**
     * Polls in 20 ms steps for up to 5 s until any of the given types is cached. On timeout it
     * returns quietly and leaves the assertions to fail.
     */
    private static void awaitCache(int... types) throws Exception {
        long until = System.currentTimeMillis() + 5000;
        while (!cached(types) && System.currentTimeMillis() < until) {
            Thread.sleep(20);
        }
    }

    private static boolean cached(int... types) {
        java.util.Map<Integer, CAdVideoData> map = FullScreenAdCacheManager.getInstance().getHmap();
        for (int type : types) if (map.containsKey(type)) return true;
        return false;
    }

    @Test
    public void configuredVideosArePreloadedAfterTheDelayAndServedOnce() throws Exception {
        FullScreenAdCacheManager.getInstance().setCacheConfig(JsonParser.parseString(
                "{\"10831\":{\"type\":2,\"timeout\":600,\"posId\":\"f1\",\"adId\":21}}").getAsJsonObject());
        // Nothing is cached straight after the config is set, because the preload waits for its
        // delay.
        assertTrue(FullScreenAdCacheManager.getInstance().getHmap().isEmpty());

        // Moving the main looper 3000 ms on runs the delayed preload. The loads it starts are then
        // awaited in real time.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        awaitCache(10831);
        CAdVideoData cached = FullScreenAdCacheManager.getInstance().getHmap().get(10831);
        assertTrue(cached.isCache());

        BaseAdRequestConfig request = new BaseAdRequestConfig.Builder().setAdType(10831).setAdPage("level").build();
        CacheRequestCallback<CAdVideoData> requester = answers.requester();
        // The first call takes the cached video. The second finds the type empty and gets
        // "noCache", and type 10839 has no config, so it gets "noConfig".
        FullScreenAdCacheManager.getInstance().getAd(request, requester);
        FullScreenAdCacheManager.getInstance().getAd(request, requester);
        FullScreenAdCacheManager.getInstance().getAd(new BaseAdRequestConfig.Builder().setAdType(10839).build(), requester);

        assertEquals(Arrays.asList(cached, "noCache", "noConfig"), answers);
        // The served video takes its page from the request that fetched it.
        assertEquals("level", cached.getConfig().getAdPage());
    }

    @Test
    public void aWaitingCallerGetsTheFirstVideoAndTheCacheTheRest() throws Exception {
        FullScreenAdCacheManager.getInstance().setCacheConfig(JsonParser.parseString(
                "{\"10832\":{\"type\":2,\"timeout\":600,\"posId\":\"f2\",\"adId\":22},"
                        + "\"10833\":{\"type\":2,\"timeout\":600,\"posId\":\"f3\",\"adId\":23}}").getAsJsonObject());

        // An exposure event with a waiting caller loads the configured types without the looper
        // delay.
        FullScreenAdCacheManager.startExpToLoad(CacheEventType.exposure, answers.<CAdVideoData>caller());
        awaitCache(10832, 10833);

        assertEquals(1, answers.size());
        CAdVideoData first = (CAdVideoData) answers.get(0);
        // The video handed to the caller is not marked as a cached one.
        assertFalse(first.isCache());
        HashSet<Integer> types = new HashSet<>(FullScreenAdCacheManager.getInstance().getHmap().keySet());
        types.add(first.getConfig().getAdType());
        // Together the caller's type and the cached types give both configured types. Each loaded
        // video went either to the caller or into the map.
        assertEquals(new HashSet<>(Arrays.asList(10832, 10833)), types);
    }
}
