/*
 * MixAdLoader is a singleton that forwards each load call and getMaxECpm to the IAdLoader set with
 * setAdLoaderAgent. The first test records the agent's calls in one flat list and checks every
 * argument is the same object the caller passed, in call order. The second checks that with no
 * agent the loads call no callback and the maximum eCPM is 0. The agent is cleared after each
 * test, since the singleton outlives it.
 */
package com.meltezo.base.sdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.meltezo.base.sdk.ad.api.CAdData;
import com.meltezo.base.sdk.ad.api.CAdSplashData;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.api.IAdLoader;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MixAdLoaderTest {

    /**
     * Any call to this callback fails the test, so neither test expects the loader or the agent to
     * answer.
     */
    private static <T> AdCallBack<T> callBack() {
        return new AdCallBack<T>() {
            @Override
            public void onAdLoad(T ad) {
                throw new AssertionError("no load expected");
            }

            @Override
            public void onAdFail(String msg) {
                throw new AssertionError("no failure expected");
            }
        };
    }

    @After
    public void dropAgent() {
        // Without this, later tests would route their calls to the recording agent.
        MixAdLoader.getInstance().setAdLoaderAgent(null);
    }

    @Test
    public void everyCallReachesTheAgentWithItsArguments() {
        final List<Object> calls = new ArrayList<>();
        MixAdLoader.getInstance().setAdLoaderAgent(new IAdLoader() {
            @Override
            public Double getMaxECpm() {
                return 3.5;
            }

            @Override
            public void loadInsertAd(BaseAdRequestConfig config, AdCallBack<CAdData> listener) {
                // Each method appends a tag and then its arguments, so the flat list keeps both
                // call order and object identity.
                calls.addAll(Arrays.asList("insert", config, listener));
            }

            @Override
            public void loadSplash(Activity topActivity, BaseAdRequestConfig config, AdCallBack<CAdSplashData> listener) {
                calls.addAll(Arrays.asList("splash", topActivity, config, listener));
            }

            @Override
            public void loadVideo(BaseAdRequestConfig config, AdCallBack<CAdVideoData> listener) {
                calls.addAll(Arrays.asList("video", config, listener));
            }

            @Override
            public void loadVideoWithInsertAd(BaseAdRequestConfig insertConfig, AdCallBack<CAdData> insertListener,
                                              BaseAdRequestConfig videoConfig, AdCallBack<CAdVideoData> videoListener) {
                calls.addAll(Arrays.asList("both", insertConfig, insertListener, videoConfig, videoListener));
            }
        });
        BaseAdRequestConfig insert = new BaseAdRequestConfig.Builder().setPositionId("i").build();
        BaseAdRequestConfig video = new BaseAdRequestConfig.Builder().setPositionId("v").build();
        // Only the instance's identity is compared, so a plain Activity is enough.
        Activity activity = new Activity();
        // The same callback objects go to more than one call, so the checks compare references
        // rather than just types.
        AdCallBack<CAdData> insertCall = callBack();
        AdCallBack<CAdSplashData> splashCall = callBack();
        AdCallBack<CAdVideoData> videoCall = callBack();

        MixAdLoader.getInstance().loadInsertAd(insert, insertCall);
        MixAdLoader.getInstance().loadSplash(activity, insert, splashCall);
        MixAdLoader.getInstance().loadVideo(video, videoCall);
        MixAdLoader.getInstance().loadVideoWithInsertAd(insert, insertCall, video, videoCall);

        // 15 entries: 3 for insert, 4 for splash, 3 for video and 5 for both.
        List<Object> expected = Arrays.asList("insert", insert, insertCall, "splash", activity, insert, splashCall,
                "video", video, videoCall, "both", insert, insertCall, video, videoCall);
        assertEquals(expected.size(), calls.size());
        for (int i = 0; i < expected.size(); i++) {
            // assertSame at each position fails if the loader passes on a copy or wrapper of a
            // config or callback.
            assertSame(expected.get(i), calls.get(i));
        }
        // The agent's 3.5 comes back unchanged.
        assertEquals(3.5, MixAdLoader.getInstance().getMaxECpm(), 0);
    }

    @Test
    public void withoutAnAgentLoadsDoNothingAndMaxEcpmIsZero() {
        // The app's start gives MixAdLoader its engine; this case is the loader without one.
        MixAdLoader.getInstance().setAdLoaderAgent(null);
        BaseAdRequestConfig config = new BaseAdRequestConfig.Builder().build();

        // The callbacks throw when called, so returning normally shows no callback ran during
        // these loads.
        MixAdLoader.getInstance().loadVideo(config, MixAdLoaderTest.<CAdVideoData>callBack());
        MixAdLoader.getInstance().loadInsertAd(config, MixAdLoaderTest.<CAdData>callBack());

        // With no agent the maximum eCPM is 0.0.
        assertEquals(0.0, MixAdLoader.getInstance().getMaxECpm(), 0);
    }
}
