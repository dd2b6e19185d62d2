/*
 * Tests the splash manager's two jobs. First, it preloads splash ads for the types in a JSON
 * config and hands each one out once. Second, it fetches a position's ad plan, answering first
 * from the plan stored in preferences under SPLASH_PLAN plus the position id, then from the
 * server. A MockWebServer started for each test becomes the AdUrlConfig host, so queued responses
 * answer the plan requests in order. AdAnswers collects every callback value, whether ad, plan,
 * null or failure string.
 */
package com.meltezo.adv2.model.cache;

import com.meltezo.adv2.AdAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonParser;
import com.meltezo.base.sdk.ad.api.CAdSplashData;
import com.meltezo.base.sdk.ad.callback.DCall;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.model.AdEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import ad.util.PrefsHelper;
import callback.CacheRequestCallback;
import common.AdUrlConfig;
import json.JsonParser2;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class SplashAdCacheManagerTest {

    /**
     * Both callbacks feed this one list, so indices count answers across the whole test.
     */
    private final AdAnswers answers = new AdAnswers();
    private final CacheRequestCallback<CAdSplashData> requester = answers.requester();
    private final DCall<AdEntity> planTaker = answers::add;
    private MockWebServer server;

    @Before
    public void start() throws Exception {
        Robolectric.buildActivity(Activity.class).setup();
        server = new MockWebServer();
        server.start();
        // Set before every test because each fresh server listens on its own port.
        AdUrlConfig.setHost(server.url("/").toString());
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /**
     * Plan JSON for position 7 with a single ad id, which is how the tests tell plans apart.
     */
    private static String plan(int adId) {
        return "{\"posId\":\"7\",\"adIdList\":[" + adId + "],\"canExposure\":true}";
    }

    @Test
    public void configuredTypesArePreloadedAndEachAdIsHandedOutOnce() throws Exception {
        SplashAdCacheManager.getInstance().setCacheConfig(JsonParser.parseString(
                "{\"10011\":{\"timeout\":600,\"posId\":\"887000011\",\"adId\":11}}").getAsJsonObject());
        BaseAdRequestConfig request = new BaseAdRequestConfig.Builder().setAdType(10011).setAdId(11)
                .setPositionId("887000011").setAdPage("launch").build();

        // The preload runs in the background, so the request is retried every 20 ms for up to 5
        // seconds while the answer is noCache. Clearing each round keeps the latest answer at
        // index 0.
        long until = System.currentTimeMillis() + 5000;
        do {
            answers.clear();
            SplashAdCacheManager.getInstance().getSplashAd(request, true, requester);
            Thread.sleep(20);
        } while ("noCache".equals(answers.get(0)) && System.currentTimeMillis() < until);
        CAdSplashData ad = (CAdSplashData) answers.get(0);
        assertTrue(ad.isCache());
        assertEquals("launch", ad.getConfig().getAdPage());

        // The same request again finds nothing cached, so its noCache answer lands at index 1.
        SplashAdCacheManager.getInstance().getSplashAd(request, true, requester);
        assertEquals("noCache", answers.get(1));
    }

    @Test
    public void planComesFromStorageAtOnceElseFromTheServer() throws Exception {
        // The stored plan has id 1, the first server reply id 2 and the second id 3, and each
        // getAdPlan call takes one reply.
        PrefsHelper.edit().putString("SPLASH_PLAN7", plan(1)).apply();
        server.enqueue(new MockResponse().setBody("{\"code\":1,\"result\":" + plan(2) + "}"));
        server.enqueue(new MockResponse().setBody("{\"code\":1,\"result\":" + plan(3) + "}"));

        SplashAdCacheManager.getInstance().getAdPlan(7, planTaker);
        // The stored plan is already at index 0 without any wait, before the server's reply is
        // handled.
        assertEquals(Arrays.asList(1), ((AdEntity) answers.get(0)).adIdList);
        // The server's plan replaces the stored one for next time, without a second answer.
        answers.await(2);
        assertEquals(1, answers.size());
        assertEquals(Arrays.asList(2), JsonParser2.fromJson(PrefsHelper.getString("SPLASH_PLAN7"), AdEntity.class).adIdList);

        answers.clear();
        PrefsHelper.edit().remove("SPLASH_PLAN7").apply();
        // With nothing stored the only answer is the server's, so the test waits for it.
        SplashAdCacheManager.getInstance().getAdPlan(7, planTaker);
        answers.await(1);
        assertEquals(Arrays.asList(3), ((AdEntity) answers.get(0)).adIdList);
    }

    @Test
    public void planRequestEndsWithNullOnAnUnknownCodeAndWithTheStoredPlanOnFailure() throws Exception {
        // With no stored plan and a code of 9 in the reply, the callback receives null.
        server.enqueue(new MockResponse().setBody("{\"code\":9}"));
        SplashAdCacheManager.getInstance().getAdPlan(7, planTaker);
        answers.await(1);
        assertNull(answers.get(0));

        answers.clear();
        PrefsHelper.edit().putString("SPLASH_PLAN7", "{\"posId\":\"7\",\"adIdList\":[]}").apply();
        // On an HTTP 500 the callback gets the stored plan, here one whose id list is empty.
        server.enqueue(new MockResponse().setResponseCode(500));
        SplashAdCacheManager.getInstance().getAdPlan(7, planTaker);
        answers.await(1);
        assertTrue(((AdEntity) answers.get(0)).adIdList.isEmpty());

        // A failure after the stored plan has answered gives no second answer.
        answers.clear();
        PrefsHelper.edit().putString("SPLASH_PLAN7", plan(1)).apply();
        server.enqueue(new MockResponse().setResponseCode(500));
        SplashAdCacheManager.getInstance().getAdPlan(7, planTaker);
        answers.await(2);
        assertEquals(1, answers.size());
    }
}
