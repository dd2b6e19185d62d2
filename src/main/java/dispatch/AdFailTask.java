/*
 * Runnable posted by AdEventDispatcher that carries the arguments of one onAdFail call and replays
 * them on the handler's thread. It checks dispatcher.listener when it runs, so a listener removed
 * after posting receives nothing, and a replacement listener receives the failure instead.
 */
package dispatch;

import ad.sdk.config.ExposureJson;

public final class AdFailTask implements Runnable {
    public final AdEventDispatcher dispatcher;
    public final int errorType;
    public final String adSlot;
    public final String errorMsg;
    public final com.tanx.exposer.achieve.for__2 ad;
    public final ExposureJson callback;

    public AdFailTask(AdEventDispatcher dispatcher, final int errorType, final String adSlot, final String errorMsg, final com.tanx.exposer.achieve.for__2 ad, final ExposureJson callback) {
        this.dispatcher = dispatcher;
        this.errorType = errorType;
        this.adSlot = adSlot;
        this.errorMsg = errorMsg;
        this.ad = ad;
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (this.dispatcher.listener != null) {
            this.dispatcher.listener.onAdFail(this.errorType, this.adSlot, this.errorMsg, this.ad, this.callback);
        }
    }
}
