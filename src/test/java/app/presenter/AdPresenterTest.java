/*
 * Checks that TanxFeedExpressAd passes a request to its FeedAdModel and hands results to the load
 * listener only after the main looper runs. Each returned ad is wrapped in order, and a failure
 * becomes an onError call. TwoAdModel answers at once with two fixed ads and counts requests, and
 * Recorder keeps what the listener hears.
 */
package app.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.feed.FeedAdModel;
import com.alimm.tanx.core.ad.ad.feed.TanxFeedAd;
import com.alimm.tanx.core.ad.ad.template.rendering.feed.tanxc_if;
import com.alimm.tanx.core.ad.listener.ITanxAdLoader;
import com.alimm.tanx.core.ad.loader.ITanxRequestLoader;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ads.feed.TanxFeedExpressAd;

@RunWith(RobolectricTestRunner.class)
public class AdPresenterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void requestWrapsTheModelsAdsInOrderOnTheMainLooper() {
        TwoAdModel model = new TwoAdModel();
        TanxFeedExpressAd presenter = new TanxFeedExpressAd(context, model);
        Recorder listener = new Recorder();

        presenter.request(new TanxAdSlot.Builder().pid("p").build(), listener);
        // Nothing arrives before the main looper is idled, even though the model answered
        // synchronously.
        assertNull(listener.loaded);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, listener.loaded.size());
        // Each wrapper holds the model's ad at the same position.
        assertSame(model.ads.get(0), ((tanxc_if) listener.loaded.get(0)).feedAd);
        assertSame(model.ads.get(1), ((tanxc_if) listener.loaded.get(1)).feedAd);

        // A request with a null listener never reaches the model, so the count stays at 1.
        presenter.request(new TanxAdSlot.Builder().pid("p").build(), null, 3);
        assertEquals(1, model.requests);
    }

    @Test
    public void aFailedRequestReachesTheListenerAsAnError() {
        Recorder listener = new Recorder();
        // A slot without a pid fails, which shows up as the error text "pid is empty" and no
        // loaded list.
        new TanxFeedExpressAd(context, new FeedAdModel()).request(new TanxAdSlot.Builder().build(), listener);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("pid is empty", listener.events.get(0));
        assertNull(listener.loaded);
    }

    /**
     * Replaces the network request: it counts each call and succeeds at once with the same two
     * ads.
     */
    static final class TwoAdModel extends FeedAdModel {
        final List<ITanxAd> ads = Arrays.asList(new TanxFeedAd(), new TanxFeedAd());
        int requests;

        @Override
        public void sendRequest(TanxAdSlot slot, ITanxRequestLoader.ITanxRequestListener listener, long timeOut) {
            requests++;
            listener.onSuccess(ads);
        }
    }

    /** Records what a load listener is told: the loaded ads, and each error or timeout in order. */
    public static final class Recorder implements ITanxAdLoader.OnAdLoadListener<Object> {
        /**
         * Stays null until onLoaded runs, so null means nothing was loaded.
         */
        public List<Object> loaded;
        public final List<String> events = new ArrayList<>();

        @Override
        public void onLoaded(List<Object> ads) {
            loaded = ads;
        }

        @Override
        public void onError(TanxError error) {
            events.add(error.toString());
        }

        @Override
        public void onTimeOut() {
            events.add("timeout");
        }
    }
}
