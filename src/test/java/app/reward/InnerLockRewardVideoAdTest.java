/*
 * Runs a type-1301 reward ad end to end against a MockWebServer. The ad host is pointed at the
 * server before each test and restored afterwards, and the dispatcher answers only the lock-area
 * ad path, with the reply the current test set. loadFromServer goes through
 * BiddingServiceDispatcher and polls until the RewardEvents recorder hears a load or an event.
 * Showing the ad starts DiyLockAdVideoActivity with the video URL, and its countdown must finish
 * before reward and close are reported. A show without a load fails and starts no screen.
 */
package app.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Looper;

import com.meltezo.adbase.R;
import com.meltezo.adbase.innerdiylock.player.DiyLockAdVideoActivity;
import com.meltezo.adbase.innerdiylock.player.MuteVideoView;
import com.meltezo.adv2.model.cache.bidding.BiddingServiceDispatcher;
import com.meltezo.adv2.model.video.RewardEvents;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCountDownTimer;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import common.AdUrlConfig;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The in-house lock-screen reward ad (type 1301): loaded from the ad server, played in its screen. */
@RunWith(RobolectricTestRunner.class)
public class InnerLockRewardVideoAdTest {
    private final MockWebServer server = new MockWebServer();
    private Activity activity;
    private final RewardEvents recorder = new RewardEvents();
    /**
     * The body served for the ad path, set by loadFromServer before each load so the dispatcher
     * returns the current test's reply.
     */
    private String reply;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Any other path gets a 404.
                return request.getPath().contains("ap-gateway/ap/v1/getLockAreaAd")
                        ? new MockResponse().setBody(reply) : new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // Points ad requests at the mock server; tearDown restores the host from app resources.
        AdUrlConfig.setHost(server.url("/").toString());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        AdUrlConfig.setHost(RuntimeEnvironment.getApplication().getString(com.velvidex.app.R.string.ad_server_host));
        server.shutdown();
    }

    /**
     * The load reports back asynchronously through the main looper. The loop therefore sleeps and
     * idles the looper every 20 ms until the recorder has a loaded ad or an event, for at most 5
     * seconds.
     */
    private BaseAdRequestConfig loadFromServer(String reply) throws InterruptedException {
        this.reply = reply;
        BaseAdRequestConfig config = new BaseAdRequestConfig.Builder().setAdType(1301).setPositionId("lock").build();
        BiddingServiceDispatcher.getInstance().loadRewardVideo(activity, config, recorder.callBack());
        long until = System.currentTimeMillis() + 5000;
        while (recorder.loaded.isEmpty() && recorder.events.isEmpty() && System.currentTimeMillis() < until) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return config;
    }

    @Test
    public void loadsFromTheServerPlaysAndRewardsAfterTheCountdown() throws Exception {
        BaseAdRequestConfig config = loadFromServer(
                "{\"code\":1,\"result\":{\"posId\":7,\"adId\":3,\"videoUrl\":\"file:///lock.mp4\"}}");
        CAdVideoData ad = recorder.ad();
        assertEquals("7", config.getPosId());
        assertEquals(3, config.getAdid());
        assertEquals("1301", config.getBidAdm());
        ad.setRewardAdListener(recorder);

        ad.showAd(activity);
        // showAd starts the video screen with the URL in the videoUrl extra. The test then builds
        // that screen itself from the Intent.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("file:///lock.mp4", started.getStringExtra("videoUrl"));
        DiyLockAdVideoActivity screen = Robolectric.buildActivity(DiyLockAdVideoActivity.class, started).setup().get();
        MuteVideoView video = screen.findViewById(R.id.videoView);
        // Preparing the video starts a 30-second countdown, held in the screen's private
        // countDownTimer field and read by reflection.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        CountDownTimer countdown = ReflectionHelpers.getField(screen, "countDownTimer");
        ShadowCountDownTimer timer = Shadow.extract(countdown);
        assertTrue(timer.hasStarted());
        assertEquals(30_000, timer.getMillisInFuture());
        // Finishing the timer by hand stands in for the 30 seconds passing, and the close button
        // is clicked after that.
        timer.invokeFinish();
        screen.findViewById(R.id.tvClose).performClick();

        List<String> events = recorder.events;
        // The first event is the show, ending in position id 7, followed by complete, reward and
        // close in that order. The reported actions must put reward before close and contain no
        // skip.
        assertTrue(events.toString(), events.get(0).startsWith("show:") && events.get(0).endsWith("7"));
        assertEquals("[complete, reward, close]", events.subList(1, events.size()).toString());
        List<String> actions = recorder.reportedActions();
        assertTrue(actions.toString(), actions.indexOf("reward") < actions.indexOf("close"));
        assertFalse(actions.toString(), actions.contains("skip"));
    }

    @Test
    public void noAdFromTheServerOrAShowBeforeALoadFails() throws Exception {
        // A reply with code 0 gives no loaded ad and a single fail event.
        loadFromServer("{\"code\":0,\"message\":\"no ad\"}");
        assertTrue(recorder.loaded.isEmpty());
        assertEquals("[fail]", recorder.events.toString());

        // Showing an ad that was never loaded fails through the callback and starts no activity.
        new InnerLockRewardVideoAd(new BaseAdRequestConfig.Builder().setPositionId("lock").build(), recorder.callBack())
                .showAd(activity, recorder.callBack());
        assertEquals("[fail, fail]", recorder.events.toString());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
