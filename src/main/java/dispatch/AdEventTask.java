/*
 * Runnable posted by AdEventDispatcher that carries the arguments of one onAdEvent call and
 * replays them on the handler's thread. It reads dispatcher.listener at run time, not at post
 * time. A listener cleared before the run gets nothing, and a replacement listener receives the
 * call instead.
 */
package dispatch;

import ad.sdk.config.ExposureJson;

public final class AdEventTask implements Runnable {
    public final AdEventDispatcher dispatcher;
    public final int code;
    public final String adSlot;
    public final String extra;
    public final com.tanx.exposer.achieve.for__2 ad;
    public final ExposureJson callback;

    public AdEventTask(AdEventDispatcher dispatcher, final int code, final String adSlot, final String extra, final com.tanx.exposer.achieve.for__2 ad, final ExposureJson callback) {
        this.dispatcher = dispatcher;
        this.code = code;
        this.adSlot = adSlot;
        this.extra = extra;
        this.ad = ad;
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (this.dispatcher.listener != null) {
            this.dispatcher.listener.onAdEvent(this.code, this.adSlot, this.extra, this.ad, this.callback);
        }
    }
}
