/*
 * Runnable that RequestCallback.onSuccess posts with the converted express ads; when run on the
 * handler's thread, it passes that list to the load listener's onLoaded.
 */
package app.presenter;

import java.util.ArrayList;
import java.util.List;

public final class LoadedTask implements Runnable {
    public final RequestCallback requestListener;
    public final List loadedAds;

    public LoadedTask(RequestCallback requestCallback, ArrayList loadedAd) {
        this.requestListener = requestCallback;
        this.loadedAds = loadedAd;
    }

    @Override 
    public final void run() {
        this.requestListener.adLoadListener.onLoaded(this.loadedAds);
    }
}
