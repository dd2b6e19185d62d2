package com.meltezo.adv2.loader;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.velvidex.app.R;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;

import app.util.DesUtil;
import callback.AdLoadCallback;
import common.AdUrlConfig;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The ad server for tests: a local MockWebServer answering each path it is given (any other path
 * gets 404), with AdUrlConfig pointed at it while a test runs. Replies reach the app on the main
 * looper, which {@link #await} runs.
 */
public class AdServer extends ExternalResource {
    private final MockWebServer server = new MockWebServer();
    private final Map<String, MockResponse> replies = new ConcurrentHashMap<>();
    private final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    private Cipher desDecrypt;

    public AdServer reply(String path, String json) {
        return reply(path, new MockResponse().setBody(json));
    }

    public AdServer reply(String path, MockResponse response) {
        replies.put(path, response);
        return this;
    }

    @Override
    protected void before() throws IOException {
        // The start's own config load goes to the refusing default host; its failure is delivered
        // before the test begins.
        pause(200);
        desDecrypt = DesUtil.decryptCipher;
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                for (Map.Entry<String, MockResponse> reply : replies.entrySet()) {
                    if (request.getPath().contains(reply.getKey())) {
                        return reply.getValue();
                    }
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        AdUrlConfig.setHost(server.url("/").toString());
    }

    @Override
    protected void after() {
        DesUtil.decryptCipher = desDecrypt;
        AdUrlConfig.setHost(RuntimeEnvironment.getApplication().getString(R.string.ad_server_host));
        try {
            server.shutdown();
        } catch (IOException ignored) {
        }
    }

    public HttpUrl url(String path) {
        return server.url(path);
    }

    /** The requests made so far whose path (with query) contains the given text. */
    public List<RecordedRequest> requests(String path) {
        List<RecordedRequest> found = new ArrayList<>();
        for (RecordedRequest request : requests) {
            if (request.getPath().contains(path)) {
                found.add(request);
            }
        }
        return found;
    }

    /** The first request to the path, waited for at most 5 s; null if none came. */
    public RecordedRequest request(String path) {
        await(() -> !requests(path).isEmpty());
        List<RecordedRequest> found = requests(path);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * The DES hex of the text under a test key, which DesUtil decrypts with until the test ends
     * (the server's own key is not used).
     */
    public static String desHex(String text) throws GeneralSecurityException {
        Key key = DesUtil.buildKey("testkey8".getBytes(StandardCharsets.UTF_8));
        DesUtil.decryptCipher = Cipher.getInstance("DES");
        DesUtil.decryptCipher.init(Cipher.DECRYPT_MODE, key);
        Cipher des = Cipher.getInstance("DES");
        des.init(Cipher.ENCRYPT_MODE, key);
        StringBuilder hex = new StringBuilder();
        for (byte b : des.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** Keeps the answer a call gives its AdLoadCallback. */
    public static class Answer implements AdLoadCallback {
        public volatile Object data;
        public volatile String error;

        @Override
        public void onSuccess(Object data) {
            this.data = data;
        }

        @Override
        public void onFailed(String error) {
            this.error = error;
        }

        /** Runs the main looper until the answer came; this answer. */
        public Answer await() {
            AdServer.await(() -> data != null || error != null);
            return this;
        }
    }

    /** Runs the main looper until the condition holds, at most 5 s. */
    public static void await(BooleanSupplier done) {
        long until = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < until) {
            pause(20);
        }
    }

    /** Runs the main looper for the given time (replies in flight arrive meanwhile). */
    public static void pause(long millis) {
        long until = System.currentTimeMillis() + millis;
        do {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idle();
        } while (System.currentTimeMillis() < until);
    }
}
