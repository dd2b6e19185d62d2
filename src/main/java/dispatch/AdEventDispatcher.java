/*
 * Forwards ad callbacks to another AdEventListener2 on that listener's thread. When listener is
 * set, each callback lazily creates a Handler on the listener's looper, or on the calling thread's
 * looper when the listener supplies none. It then posts a task that re-checks listener and
 * forwards the call unchanged. The Handler is created once and reused, so the looper chosen at the
 * first event fixes the delivery thread for all later events.
 */
package dispatch;

import android.os.Handler;
import android.os.Looper;

import ad.sdk.config.ExposureJson;

public final class AdEventDispatcher implements AdEventListener2 {
    public AdEventListener2 listener;
    public Handler handler;

    @Override
    public final Looper getLooper() {
        // Looper.myLooper returns null on a thread without a looper, and constructing a Handler
        // with it then throws.
        return listener != null && listener.getLooper() != null
                ? listener.getLooper()
                : Looper.myLooper();
    }

    @Override
    public final void onAdEvent(final int eventCode, final String adSlot, final String message, final com.tanx.exposer.achieve.for__2 ad, final ExposureJson sdkConfig) {
        if (this.listener != null) {
            // The lock keeps first events arriving on different threads from each creating their
            // own Handler.
            synchronized (this) {
                if (this.handler == null) {
                    this.handler = new Handler(this.getLooper());
                }
            }

            this.handler.post(new AdEventTask(this, eventCode, adSlot, message, ad, sdkConfig));
        }
    }

    @Override
    public final void onAdFail(final int errorType, final String adSlot, final String errorMsg, final com.tanx.exposer.achieve.for__2 ad, final ExposureJson sdkConfig) {
        if (this.listener != null) {
            synchronized (this) {
                if (this.handler == null) {
                    this.handler = new Handler(this.getLooper());
                }
            }

            this.handler.post(new AdFailTask(this, errorType, adSlot, errorMsg, ad, sdkConfig));
        }
    }

    @Override
    public final void onAdShow(final com.tanx.exposer.achieve.for__2 ad, final String adSlot, final ExposureJson sdkConfig) {
        if (this.listener != null) {
            synchronized (this) {
                if (this.handler == null) {
                    this.handler = new Handler(this.getLooper());
                }
            }

            this.handler.post(new AdShowTask(this, adSlot, ad, sdkConfig));
        }
    }
}
