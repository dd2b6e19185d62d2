/*
 * Tests the splash fallback path against a plan of five ads. SplashAdLoader works through a list
 * of ids in order: it reports each failure through its fail call and delivers the first ad that
 * loads. SplashAdLoadTask is given allLst and maxLst, loads across platform groups and picks what
 * to deliver. All answers are collected in order in answers.
 */
package com.meltezo.adv2.loader;

import com.meltezo.adv2.AdAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import com.meltezo.base.sdk.ad.api.CAdSplashData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.model.AdEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import json.JsonParser2;

@RunWith(RobolectricTestRunner.class)
public class SplashAdLoaderTest {

    /** Pangle ads 101 and 103 and GDT ad 202 have no code id and fail; Pangle 102 and GDT 201 load. */
    private static final String PLAN = "{\"posId\":\"7\",\"adIdList\":[101],\"adInfoList\":["
            + "{\"id\":101,\"type\":1001,\"ext\":{\"posId\":\"\"}},{\"id\":102,\"type\":10011,\"ext\":{\"posId\":\"887000002\"}},"
            + "{\"id\":103,\"type\":1001,\"ext\":{\"posId\":\"\"}},{\"id\":201,\"type\":1006,\"ext\":{\"posId\":\"9001\"}},"
            + "{\"id\":202,\"type\":100601,\"ext\":{\"posId\":\"\"}}]}";

    private final AdAnswers answers = new AdAnswers();
    /**
     * Ids passed to the loader's fail call, in the order they failed.
     */
    private final List<Integer> failedIds = new ArrayList<>();
    private final AdCallBack<CAdSplashData> caller = answers.caller();
    private final AdEntity plan = JsonParser2.fromJson(PLAN, AdEntity.class);
    private final BaseAdRequestConfig request = new BaseAdRequestConfig.Builder().setRequestPosId(7).setAdPage("splash").build();
    private Activity activity;

    @Before
    public void startActivity() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private SplashAdLoader loader(List<Integer> ids) {
        // The loader removes ids from the list it is given, so callers pass a mutable ArrayList.
        SplashAdLoader loader = new SplashAdLoader(activity, caller, plan, ids, request, false);
        loader.setFailCall(failedIds::add);
        return loader;
    }

    private void runTask(List<Integer> allLst, List<Integer> maxLst) throws Exception {
        HashMap<String, List<Integer>> lists = new HashMap<>();
        lists.put("allLst", allLst);
        lists.put("maxLst", maxLst);
        new SplashAdLoadTask(activity, request, plan, caller, lists).start();
        answers.await(1);
    }

    private int loadedId(int index) {
        return ((CAdSplashData) answers.get(index)).getConfig().getAdid();
    }

    @Test
    public void loaderTriesItsIdsInOrderAndStopsAtTheFirstThatLoads() {
        List<Integer> ids = new ArrayList<>(Arrays.asList(101, 102, 103));

        loader(ids).load();

        // 101 fails on its empty code id, and 102 loads and is marked as a default ad. The list
        // ends empty, so 103 was dropped as well and is never tried.
        assertEquals(Arrays.asList(101), failedIds);
        assertEquals(1, answers.size());
        assertEquals(102, loadedId(0));
        assertTrue(((CAdSplashData) answers.get(0)).getConfig().isDefaultAd());
        assertTrue(ids.isEmpty());
    }

    @Test
    public void loaderReportsOneFailureOnceEveryIdFailed() {
        // The first loader fails both ids and answers once with "fail:[101,103]". The second, with
        // an empty list, answers "ids is null".
        loader(new ArrayList<>(Arrays.asList(101, 103))).load();
        loader(new ArrayList<>()).load();

        assertEquals(Arrays.asList(101, 103), failedIds);
        assertEquals(Arrays.asList("fail:[101,103]", "ids is null"), answers);
    }

    @Test
    public void taskDeliversATopPriceAdAtOnce() throws Exception {
        // 201 is in maxLst, so it is delivered as soon as it loads, without waiting for 102.
        runTask(Arrays.asList(102, 201), Arrays.asList(201));

        assertEquals(1, answers.size());
        assertEquals(201, loadedId(0));
    }

    @Test
    public void taskKeepsTheLaterIdWhenBothLoadWithinTheWait() throws Exception {
        // Neither id is in maxLst. The 300 ms sleep lets loads on other threads finish before the
        // looper clock is advanced.
        runTask(Arrays.asList(201, 102), new ArrayList<>());
        Thread.sleep(300);
        // When 201 loads first, the held ad goes out at the end of the 1 s wait.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(1, answers.size());
        assertEquals(102, loadedId(0));
    }

    @Test
    public void taskFailsOnceWhenEveryPlatformGroupFailed() throws Exception {
        // Pangle 101 and 103 and GDT 202 all fail, which yields a single fallback-failed message
        // rather than one message per id.
        runTask(Arrays.asList(101, 103, 202), new ArrayList<>());
        Thread.sleep(300);
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("打底广告全部失败"), answers);
    }
}
