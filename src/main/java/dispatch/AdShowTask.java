/*
 * Runnable posted by AdEventDispatcher that replays one onAdShow call on the handler's thread. It
 * keeps the listener's argument order, ad before adSlot, and skips delivery if dispatcher.listener
 * is null when it runs.
 */
package dispatch;

import ad.sdk.config.ExposureJson;

public final class AdShowTask implements Runnable {
    public final AdEventDispatcher dispatcher;
    public final String adSlot;
    public final com.tanx.exposer.achieve.for__2 ad;
    public final ExposureJson callback;

    public AdShowTask(AdEventDispatcher dispatcher, final String adSlot, final com.tanx.exposer.achieve.for__2 ad, final ExposureJson callback) {
        this.dispatcher = dispatcher;
        this.adSlot = adSlot;
        this.ad = ad;
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (this.dispatcher.listener != null) {
            this.dispatcher.listener.onAdShow(this.ad, this.adSlot, this.callback);
        }
    }
}
