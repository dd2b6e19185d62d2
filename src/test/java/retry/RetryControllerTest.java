/*
 * Checks how GlobalIdListener and RetryTask drive RetryController's shared global id. The id lives
 * both in the static RetryController.globalId and under the ks_global_id preference. clear()
 * empties both before each test, because static and stored state carry across tests. In these
 * tests shouldRetry is true only while no id is known and the task has not finished. With no id,
 * RetryTask finishes only after a ten-second wait.
 */
package retry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model2.OaidResponse;
import app.prefs.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class RetryControllerTest {

    /**
     * The handler on the main looper is what lets the tests advance the ten-second wait by shadow
     * idling.
     */
    private final RetryController controller =
            new RetryController(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));

    @Before
    public void clear() {
        RetryController.globalId = null;
        PreferenceStore.putString(controller.context, "ks_global_id", null);
    }

    private static OaidResponse response(String json) throws Exception {
        OaidResponse response = new OaidResponse();
        response.parse(new JSONObject(json));
        return response;
    }

    @Test
    public void aLoadedGlobalIdIsKeptAndStored() throws Exception {
        // With result 1 and data.globalId g, the id is set both in memory and in prefs, and no
        // retry is wanted.
        new GlobalIdListener(controller).onLoaded(response("{\"result\":1,\"data\":{\"globalId\":\"g\"}}"));

        assertEquals("g", RetryController.globalId);
        assertEquals("g", PreferenceStore.getString(controller.context, "ks_global_id", null));
        assertFalse(controller.shouldRetry());
    }

    @Test
    public void errorsAndEmptyAnswersKeepTheEarlierId() throws Exception {
        GlobalIdListener listener = new GlobalIdListener(controller);
        // This answer has no result field, yet its id g is still taken, as the assertions show.
        // The error, the result-0 answer and the null response after it change nothing.
        listener.onLoaded(response("{\"data\":{\"globalId\":\"g\"}}"));
        listener.onError(500, "down");
        listener.onLoaded(response("{\"result\":0}"));
        listener.onLoaded(null);

        assertEquals("g", RetryController.globalId);
        assertEquals("g", PreferenceStore.getString(controller.context, "ks_global_id", null));
    }

    @Test
    public void withoutAnIdTheTaskWaitsTenSecondsBeforeFinishing() {
        new RetryTask(controller).run();
        assertTrue(controller.shouldRetry());

        // 9999 ms is one short of the delay, so the task must not have finished yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9999));
        assertFalse(controller.finished);
        // The last millisecond reaches exactly 10000 ms and runs the finishing step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(controller.finished);
        assertFalse(controller.shouldRetry());
    }

    @Test
    public void withAnIdTheTaskFinishesAtOnce() {
        RetryController.globalId = "g";
        // With an id already present, run finishes synchronously, with no idling.
        new RetryTask(controller).run();
        assertTrue(controller.finished);
        // No 10 s wait is posted (other start work may have posted at once).
        assertTrue(shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() < 10000);
    }
}
