/*
 * Checks that AdEventDispatcher passes calls made on a worker thread to its listener on the looper
 * the listener returns from getLooper. Recorder turns each callback into one string and notes the
 * thread of the event callback. After the main looper is idled, the test checks both the order of
 * the calls and the thread they ran on.
 */
package dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ad.sdk.config.ExposureJson;

@RunWith(RobolectricTestRunner.class)
public class AdEventDispatcherTest {

    @Test
    public void eventsFromAnotherThreadArriveOnTheListenersLooper() throws Exception {
        Recorder listener = new Recorder();
        AdEventDispatcher dispatcher = new AdEventDispatcher();
        dispatcher.listener = listener;
        ExposureJson json = new ExposureJson("{\"pid\":\"p\"}");

        Thread sender = new Thread(() -> {
            dispatcher.onAdEvent(1, "s", "m", com.tanx.exposer.achieve.for__2.CLICK, json);
            dispatcher.onAdFail(2, "s", "e", com.tanx.exposer.achieve.for__2.EXPOSE, json);
            dispatcher.onAdShow(com.tanx.exposer.achieve.for__2.INTERACT, "s", json);
        });
        sender.start();
        sender.join();
        // After join the worker is done, yet nothing has reached the listener, because the calls
        // wait as messages on the main looper.
        assertTrue(listener.calls.isEmpty());
        // Idling the main looper delivers the three posted calls in the order they were made.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[event 1 s m CLICK p, fail 2 s e EXPOSE p, show INTERACT s p]", listener.calls.toString());
        // The test thread is the main looper's thread under Robolectric, so the event callback's
        // thread name must match it.
        assertEquals(Thread.currentThread().getName(), listener.thread);
    }

    /**
     * Records each callback as one line ending with the pid read from the config JSON. Only
     * onAdEvent stores the calling thread.
     */
    static final class Recorder implements AdEventListener2 {
        final List<String> calls = new ArrayList<>();
        String thread;

        @Override
        public Looper getLooper() {
            return Looper.getMainLooper();
        }

        @Override
        public void onAdEvent(int eventCode, String adSlot, String message, com.tanx.exposer.achieve.for__2 ad, ExposureJson sdkConfig) {
            calls.add("event " + eventCode + " " + adSlot + " " + message + " " + ad + " " + sdkConfig.optString("pid"));
            thread = Thread.currentThread().getName();
        }

        @Override
        public void onAdFail(int errorType, String adSlot, String errorMsg, com.tanx.exposer.achieve.for__2 ad, ExposureJson sdkConfig) {
            calls.add("fail " + errorType + " " + adSlot + " " + errorMsg + " " + ad + " " + sdkConfig.optString("pid"));
        }

        @Override
        public void onAdShow(com.tanx.exposer.achieve.for__2 ad, String adSlot, ExposureJson sdkConfig) {
            calls.add("show " + ad + " " + adSlot + " " + sdkConfig.optString("pid"));
        }
    }
}
