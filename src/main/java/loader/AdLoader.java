package loader;

import app.ads.callback.AdViewListener;

/**
 * Ad loading contracts of the slot views.
 */
public interface AdLoader {
    /**
     * Hears the events of a slot's template page.
     */
    interface AdEventListener extends AdViewListener {
    }
}
