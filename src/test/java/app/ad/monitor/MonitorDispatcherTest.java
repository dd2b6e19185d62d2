/*
 * Checks MonitorDispatcher, which expands macros in tracking URLs and fires each one. Bad or
 * recently sent URLs are skipped, and results go to the dispatcher's listener and the exposure
 * config's trace hook. A local HTTP server on a free port records each request path and replies
 * with whatever status the test last set. Listener callbacks are posted to the main looper, so
 * awaitEvent() idles it while polling. setUp and tearDown install and then clear the shared
 * ConfigHolder state so that one test's settings don't carry over.
 */
package app.ad.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alimm.tanx.core.TanxInitListener;
import com.alimm.tanx.core.config.TanxConfig;
import com.alimm.tanx.core.net.MonitorEventHandler;
import com.alimm.tanx.ui.TanxSdk;
import com.sun.net.httpserver.HttpServer;
import com.tanx.exposer.achieve.for__2;
import com.tanx.exposer.achieve.if__2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import ad.sdk.config.ConfigHolder;
import ad.sdk.config.ExposureConfig;
import ad.sdk.config.ExposureConfigBuilder;
import ad.sdk.config.ExposureJson;
import app.log5.UrlUtil;
import dispatch.AdEventDispatcher;
import dispatch.AdEventListener2;

@RunWith(RobolectricTestRunner.class)
public class MonitorDispatcherTest {

    /**
     * Filled from the HTTP server's own thread, so a blocking queue with a timed poll is used to
     * wait for each request.
     */
    private final BlockingQueue<String> requests = new LinkedBlockingQueue<>();
    /**
     * Receives the subTag of every trace the exposure config reports, in the order they happen.
     */
    private final BlockingQueue<String> traces = new LinkedBlockingQueue<>();
    /**
     * Only touched from the test thread, through the listener callbacks run while the main looper
     * is idled.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Written by the test and read on the server thread, so it is volatile and the change is seen
     * by the next reply.
     */
    private volatile int status = 200;
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port; base is then built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            // A length of -1 sends the status with no response body, which is enough for a
            // tracking ping.
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();

        // The listener records only failures and shows, formatted so that each test can compare a
        // single string.
        AdEventDispatcher dispatcher = new AdEventDispatcher();
        dispatcher.listener = new AdEventListener2() {
            @Override
            public Looper getLooper() {
                // Callbacks go through the main looper, which Robolectric runs only when the test
                // idles it.
                return Looper.getMainLooper();
            }

            @Override
            public void onAdEvent(int eventCode, String adSlot, String message, for__2 ad, ExposureJson sdkConfig) {
            }

            @Override
            public void onAdFail(int errorType, String adSlot, String errorMsg, for__2 ad, ExposureJson sdkConfig) {
                events.add("fail " + errorType + " " + adSlot + " " + ad);
            }

            @Override
            public void onAdShow(for__2 ad, String adSlot, ExposureJson sdkConfig) {
                events.add("show " + ad + " " + adSlot);
            }
        };
        ConfigHolder.instance.dispatcher = dispatcher;
    }

    @After
    public void tearDown() {
        server.stop(0);
        ConfigHolder.instance.dispatcher = null;
        ConfigHolder.instance.exposureConfig = null;
    }

    @Test
    public void dispatchExpandsMacrosAndSendsEachUrl() throws Exception {
        TanxSdk.init(RuntimeEnvironment.getApplication(), new TanxConfig.Builder().appId("a").build(), new TanxInitListener() {
            @Override
            public void succ() {
            }

            @Override
            public void error(int code, String msg) {
            }
        });
        ExposureJson json = new ExposureJson("{\"pid\":\"p\",\"macroArgs\":{\"__TS__\":\"123\"}}");

        if__2 result = new MonitorDispatcher(for__2.CLICK, Collections.singletonList(base + "/a?t=__TS__"), json).dispatch();

        // A URL that can be sent is reported as committed right away, before the request has
        // completed.
        assertEquals(if__2.COMMITED, result);
        // The __TS__ macro is replaced by the macroArgs value 123 before the request goes out.
        assertEquals("/a?t=123", requests.poll(5, TimeUnit.SECONDS));
        // A successful ping reaches the listener as a show event carrying the type and the
        // expanded URL.
        assertEquals("show CLICK " + base + "/a?t=123", awaitEvent());
    }

    @Test
    public void unusableUrlsAreReportedAndARecentUrlIsNotSentTwice() throws Exception {
        useTracingConfig();
        String url = base + "/b";
        ExposureJson json = new ExposureJson("{\"pid\":\"p\"}");

        // The three URLs cover a relative path, an empty string and one valid URL; the first two
        // are traced and skipped without stopping the third.
        new MonitorDispatcher(for__2.CLICK, Arrays.asList("rel/path", "", url), json).dispatch();
        assertEquals("domain_not_right", traces.poll());
        assertEquals("url_is_empty_or_hash_error", traces.poll());
        assertEquals("/b", requests.poll(5, TimeUnit.SECONDS));
        assertEquals("tanx_click_request", traces.poll(5, TimeUnit.SECONDS));
        // Waits until the sent URL's hash has been recorded as recent, because only then is the
        // repeat below detected.
        await(() -> MonitorDispatcher.recentHashes.contains(UrlUtil.hash(url)));

        new MonitorDispatcher(for__2.CLICK, Collections.singletonList(url), json).dispatch();
        // Sending the same URL again is traced as a duplicate for CLICK and no request is made;
        // the 300 ms poll allows time for one to appear.
        assertEquals("tanx_request_duplicated_CLICK", traces.poll(5, TimeUnit.SECONDS));
        assertNull(requests.poll(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void aFailedUrlIsReportedAndSentAgainNextTime() throws Exception {
        useTracingConfig();
        // From here on the server replies 500 to every request in this test.
        status = 500;
        String url = base + "/c";
        ExposureJson json = new ExposureJson("{\"pid\":\"p\"}");

        new MonitorDispatcher(for__2.EXPOSE, Collections.singletonList(url), json).dispatch();
        assertEquals("/c", requests.poll(5, TimeUnit.SECONDS));
        // The listener gets the HTTP status 500 as the error type, with the URL and then EXPOSE.
        assertEquals("fail 500 " + url + " EXPOSE", awaitEvent());
        // Once the failed request has left the pending map, the same URL is no longer blocked.
        await(() -> !MonitorDispatcher.pendingRequests.containsKey(UrlUtil.hash(url)));

        new MonitorDispatcher(for__2.EXPOSE, Collections.singletonList(url), json).dispatch();
        // After a failure, the URL is not counted as a duplicate and is requested a second time.
        assertEquals("/c", requests.poll(5, TimeUnit.SECONDS));
    }

    private void useTracingConfig() {
        // Installs an exposure config whose trace callback keeps only the subTag, which is what
        // the tests compare.
        ConfigHolder.instance.exposureConfig = new ExposureConfig(new ExposureConfigBuilder(new MonitorEventHandler(),
                (type, tag, subTag, error, code, map) -> traces.add(String.valueOf(subTag))));
    }

    private String awaitEvent() throws InterruptedException {
        await(() -> {
            // Each poll runs the posted listener callbacks before the list is checked.
            shadowOf(Looper.getMainLooper()).idle();
            return !events.isEmpty();
        });
        return events.remove(0);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times, 10 ms apart (about five seconds), then asserts the condition once
        // more so that a timeout fails the test.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
