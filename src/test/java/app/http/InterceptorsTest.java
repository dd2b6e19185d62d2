package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.GzipSource;
import okio.Okio;

// Robolectric, so that the interceptors can log as they do in the app.
@RunWith(RobolectricTestRunner.class)
public class InterceptorsTest {
    /**
     * JUnit creates a new test instance per test, so each test gets its own server.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void start() throws IOException {
        server.start();
    }

    @After
    public void stop() throws IOException {
        server.shutdown();
    }

    @Test
    public void gzipInterceptorCompressesRequestBodies() throws Exception {
        // Two responses are queued for the two calls that follow.
        server.enqueue(new MockResponse());
        server.enqueue(new MockResponse());
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new GzipRequestInterceptor()).build();

        client.newCall(new Request.Builder().url(server.url("/p"))
                .post(RequestBody.create("hello", MediaType.get("text/plain"))).build()).execute().close();
        client.newCall(new Request.Builder().url(server.url("/g")).build()).execute().close();

        RecordedRequest post = server.takeRequest();
        // The recorded body only reads as hello after passing through GzipSource, and it arrives
        // with chunked transfer encoding.
        assertEquals("hello", Okio.buffer(new GzipSource(post.getBody())).readUtf8());
        assertEquals("chunked", post.getHeader("Transfer-Encoding"));
        // The GET has no body, so nothing is sent for it.
        assertEquals(0, server.takeRequest().getBodySize());
    }

    @Test
    public void gzipInterceptorDoesNotResendAPostWhoseResponseTimedOut() throws Exception {
        // NO_RESPONSE accepts the request and never answers, so the 300 ms read timeout fires. The
        // second queued entry would catch any retry.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new GzipRequestInterceptor())
                .readTimeout(300, TimeUnit.MILLISECONDS).build();

        assertThrows(IOException.class, () -> client.newCall(new Request.Builder().url(server.url("/p"))
                .post(RequestBody.create("hello", MediaType.get("text/plain"))).build()).execute());

        // A single recorded request means the timed-out POST was not sent again.
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void cacheControlGivesMaxAgeOnceThenNoCache() throws Exception {
        server.enqueue(new MockResponse().setHeader("Pragma", "no-cache"));
        server.enqueue(new MockResponse());
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(CacheControlInterceptor.getInstance()).build();
        // The 60 set here shows up in the first response as max-age=60.
        CacheControlInterceptor.getInstance().maxAge = 60;

        try (Response first = client.newCall(new Request.Builder().url(server.url("/")).build()).execute()) {
            assertEquals("public, max-age=60", first.header("Cache-Control"));
            assertNull(first.header("Pragma"));
        }
        // The second call, made with nothing changed, gets no-cache instead.
        try (Response second = client.newCall(new Request.Builder().url(server.url("/")).build()).execute()) {
            assertEquals("no-cache", second.header("Cache-Control"));
        }
    }
}
