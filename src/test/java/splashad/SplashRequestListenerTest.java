/*
 * Checks SplashRequestListener, which sits between an ExpressSplashAdModel request and a Recorder
 * listener taken from AdPresenterTest. With its boolean true, a loaded splash ad reaches the
 * listener once, posted to the main looper. With it false, a success delivers nothing while errors
 * and timeouts still arrive as events.
 */
package splashad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alimm.tanx.core.ad.ad.splash.model.ExpressSplashAdModel;
import com.alimm.tanx.core.ad.ad.template.rendering.splash.tanxc_for;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import app.presenter.AdPresenterTest.Recorder;

@RunWith(RobolectricTestRunner.class)
public class SplashRequestListenerTest {

    private final ExpressSplashAdModel model = new ExpressSplashAdModel();
    private final SplashPresenter presenter = new SplashPresenter(RuntimeEnvironment.getApplication(), model);

    @Test
    public void postsTheLoadedSplashAdOnce() {
        Recorder listener = new Recorder();
        // The result is not delivered inside sendRequest but posted, so loaded stays null until
        // the looper is idled.
        model.sendRequest(new TanxAdSlot.Builder().pid("p").build(), new SplashRequestListener(presenter, true, listener), 0);
        assertNull(listener.loaded);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, listener.loaded.size());
        // The single delivered ad is a tanxc_for.
        assertTrue(listener.loaded.get(0) instanceof tanxc_for);
        // Resetting loaded and idling again shows that no second delivery is queued.
        listener.loaded = null;
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(listener.loaded);
    }

    @Test
    public void withoutNotifyOnLoadAdsAreDroppedButErrorsAndTimeoutsArrive() {
        Recorder listener = new Recorder();
        SplashRequestListener requestListener = new SplashRequestListener(presenter, false, listener);

        // With the flag off, the empty success is dropped, while the error's message and a timeout
        // marker are recorded in order.
        requestListener.onSuccess(Collections.emptyList());
        requestListener.onError(new TanxError("e"));
        requestListener.onTimeOut();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(listener.loaded);
        assertEquals("[e, timeout]", listener.events.toString());
    }
}
