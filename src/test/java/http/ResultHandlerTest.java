/*
 * Checks how ResultHandler turns a raw status, headers and body into callbacks. Recorder logs each
 * callback as a string and keeps the Throwable of the last failure. With sync true the callbacks
 * run before dispatchResponse returns. With sync false they wait on the main looper until it is
 * idled.
 */
package http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultHandlerTest {

    /** Notes each callback it is given, in order. */
    static class Recorder extends ResultHandler {
        final List<String> calls = new ArrayList<>();
        /**
         * Holds only the most recent failure's Throwable, because each later failure overwrites
         * it.
         */
        Throwable error;

        Recorder(boolean sync) {
            super(Looper.getMainLooper(), sync);
        }

        @Override public void onSuccess(int statusCode, String response, HashMap headers) {
            calls.add("success " + statusCode + " " + response + " " + headers);
        }

        @Override public void onFailure(Throwable error, String content) {
            this.error = error;
            calls.add("failure " + content);
        }

        @Override public void onStart() { calls.add("start"); }

        @Override public void onFinish() { calls.add("finish"); }
    }

    @Test
    public void status200GoesToSuccessAndOthersToAResponseError() {
        // In sync mode the callbacks run inside dispatchResponse, so no looper idle is needed.
        Recorder handler = new Recorder(true);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("k", "v");
        handler.dispatchResponse(200, headers, "ok".getBytes());
        // A 404 with body nf becomes onFailure with a ResponseError that carries the status and
        // has the body as its message.
        handler.dispatchResponse(404, null, "nf".getBytes());

        assertEquals("[success 200 ok {k=v}, failure nf]", handler.calls.toString());
        ResponseError error = (ResponseError) handler.error;
        assertEquals(404, error.statusCode);
        assertEquals("nf", error.getMessage());
    }

    @Test
    public void anotherSuccessCodeOrNoBodyStillRoutesByStatus() {
        Recorder handler = new Recorder(true);
        // Only 200 counts as success, so 204 is a failure too. With no body, both the error
        // message and the content are null.
        handler.dispatchResponse(204, null, null);
        assertEquals(204, ((ResponseError) handler.error).statusCode);
        assertNull(handler.error.getMessage());

        handler.dispatchResponse(200, null, null);
        // Calls from both dispatches build up in order: first the 204 failure, then the 200
        // success with a null body and null headers.
        assertEquals("[failure null, success 200 null null]", handler.calls.toString());
    }

    @Test
    public void withoutSyncEachOutcomeRunsOnTheLooperInOrder() {
        Recorder handler = new Recorder(false);
        handler.start();
        handler.dispatchResponse(200, null, "ok".getBytes());
        handler.dispatchResponse(500, null, "boom".getBytes());
        handler.finish();
        // In async mode start, both responses and finish are all queued, and none has run yet.
        assertTrue(handler.calls.isEmpty());

        shadowOf(Looper.getMainLooper()).idle();
        // Idling runs them in the order they were posted, start and finish included.
        assertEquals("[start, success 200 ok null, failure boom, finish]", handler.calls.toString());
        assertEquals(500, ((ResponseError) handler.error).statusCode);
    }
}
