/*
 * Runs AdChannelUploader against a MockWebServer that answers the guiDsp event path with a JSON
 * body carrying the current adChannel, then reads what reached Pangle's ad config data. The upload
 * helper clears the initialized flag, schedules the upload, advances the paused main looper by 3
 * s, waits for a server request and then waits for TTAdSdk's data to change. The last test sets
 * upCsjData to 0 and checks that no request is made; the After method sets it back to 1.
 */
package ad.sdk.init;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.meltezo.adv2.config.AdConfigData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;

import common.AdUrlConfig;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class AdChannelUploaderTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Volatile because the server's dispatcher thread reads it while the test thread sets it.
     */
    private volatile String adChannel;

    @Before
    public void startServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().contains("dispense/user/event/guiDsp?")) {
                    // Only the guiDsp path gets a body, with status 200 and the channel as data;
                    // any other path gets 404.
                    return new MockResponse().setBody("{\"status\":200,\"data\":\"" + adChannel + "\"}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // Points the uploader at the mock server before any upload.
        AdUrlConfig.setHost(server.url("/").toString());
    }

    @After
    public void stopServer() throws Exception {
        AdConfigData.getInstance().getConfig().upCsjData = 1;
        server.shutdown();
    }

    /** Schedules the upload as the start does, lets its 3 s pass and returns what Pangle got. */
    private String upload(String channel) throws Exception {
        adChannel = channel;
        int requests = server.getRequestCount();
        // Cleared before every schedule, since one test uploads several times.
        AdChannelUploader.initialized = false;
        AdChannelUploader.scheduleAdChannelUpload();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        long until = System.currentTimeMillis() + 5000;
        while (server.getRequestCount() == requests && System.currentTimeMillis() < until) Thread.sleep(20);
        until = System.currentTimeMillis() + 2000;
        String before = TTAdSdk.getAdConfig().getData();
        // Compares by reference, so any new string set on the config ends the wait; the looper is
        // idled so main-thread work posted after the response runs.
        while (before == TTAdSdk.getAdConfig().getData() && System.currentTimeMillis() < until) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return TTAdSdk.getAdConfig().getData();
    }

    @Test
    public void pangleIsToldTheAdChannelOfTheUser() throws Exception {
        // The channel kuaishou maps to the value 103.
        assertEquals("[{\"name\":\"union_ad_channel\",\"value\":\"103\"}]", upload("kuaishou"));
    }

    @Test
    public void eachChannelHasItsValueAndTheConfigCanTurnTheUploadOff() throws Exception {
        assertEquals("[{\"name\":\"union_ad_channel\",\"value\":\"101\"}]", upload("GuangDianTong"));
        assertEquals("[{\"name\":\"union_ad_channel\",\"value\":\"102\"}]", upload("baidu_2"));
        assertEquals("[{\"name\":\"union_ad_channel\",\"value\":\"104\"}]", upload("oppo"));

        AdConfigData.getInstance().getConfig().upCsjData = 0;
        int requests = server.getRequestCount();
        AdChannelUploader.initialized = false;
        AdChannelUploader.scheduleAdChannelUpload();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        // A short fixed wait, since there is no change to poll for; the request count must stay
        // the same.
        Thread.sleep(200);
        assertEquals(requests, server.getRequestCount());
    }
}
