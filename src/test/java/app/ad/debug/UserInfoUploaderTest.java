/*
 * Checks that UserInfoUploader sends a GET request with the user's query parameters and headers,
 * and passes the server's data or error on to its callback. The AdServer rule serves a canned
 * reply for the path. A status of 200 means success; any other status in the body, or an HTTP
 * error code, becomes a failure.
 */
package app.ad.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.meltezo.adv2.loader.AdServer;
import com.velvidex.app.BuildConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.adsdk.DispenseClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class UserInfoUploaderTest {
    /**
     * The path the canned replies are registered under and the recorded requests are looked up by.
     */
    private static final String GUI_DSP = "dispense/user/event/guiDsp";

    @Rule
    public final AdServer server = new AdServer();

    @Test
    public void uploadSendsTheUserAndPassesOnTheData() {
        server.reply(GUI_DSP, "{\"status\":200,\"data\":\"kuaishou\"}");
        // Sets the client parameters the request is built from; the "ua" argument is the one that
        // comes back as the user-agent header.
        DispenseClient.getInstance().updateParams("t", "c1", "", "1.0", "35", 1025, null, "a", "b", "ua", null);

        AdServer.Answer answer = new AdServer.Answer();
        UserInfoUploader.uploadUserProperties(answer);

        // await() waits for the callback; on status 200 the body's data string arrives unchanged.
        assertEquals("kuaishou", answer.await().data);
        RecordedRequest request = server.request(GUI_DSP);
        assertEquals("GET", request.getMethod());
        // The user id is sent as 0 here, and the channel and product come from the build config.
        assertTrue(request.getPath(), request.getPath().contains("&pkgChannel=" + BuildConfig.MARKET_CHANNEL_UI
                + "&product=" + BuildConfig.PRODUCT + "&userId=0&queryStr=adGuidDs"));
        assertEquals("ua", request.getHeader("user-agent"));
        // This call carries no access key header.
        assertNull(request.getHeader("accesskey"));
    }

    @Test
    public void anotherStatusOrAFailedCallIsAFailure() {
        server.reply(GUI_DSP, "{\"status\":500,\"message\":\"busy\"}");
        AdServer.Answer answer = new AdServer.Answer();
        UserInfoUploader.uploadUserProperties(answer);
        // A 500 status inside a successful HTTP response is still a failure, and the body's
        // message becomes the error text.
        assertEquals("busy", answer.await().error);

        server.reply(GUI_DSP, new MockResponse().setResponseCode(502));
        answer = new AdServer.Answer();
        UserInfoUploader.uploadUserProperties(answer);
        // An HTTP 502 with no usable body is also a failure; the error text includes the code.
        assertTrue(answer.await().error, answer.error.contains("502"));
    }
}
