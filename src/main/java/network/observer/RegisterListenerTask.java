/*
 * Registers a DedupCache's listener with the shared NetworkState when run. If a network type is
 * already recorded, the listener's own cache refreshes once on the spot, but only with debug mode
 * on. Both steps run under the state's lock.
 */
package network.observer;

import ad.sdk.config.ExposureConfig;
import app.log5.ExposerLog;
import network.NetworkState;
import network.NetworkStateHolder;

public final class RegisterListenerTask implements Runnable {

    public final DedupCache observer;

    public RegisterListenerTask(DedupCache observer) {
        this.observer = observer;
    }

    @Override
    public final void run() {
        NetworkState n = NetworkStateHolder.state;
        ListenerHolder l = observer.listener;
        // Holding the state's lock keeps adding the listener and reading networkType together, so
        // no type change can slip between them.
        synchronized (n) {
            if (ExposerLog.enabled) {
                ExposerLog.log("NetworkStateObserver", "addNetworkChangeListener: listener = " + l);
            }
            n.listeners.add(l);
            boolean f = false;
            // A networkType of -1 counts as unknown, and then nothing is refreshed.
            if (n.networkType != -1) {
                f = true;
            }
            DedupCache observer = l.observer;
            // A network type is already known, so the new listener is notified right away
            if (f) {
                // A null config skips the refresh, as does debugMode being off.
                ExposureConfig config = observer.configHolder.exposureConfig;
                if (config != null && config.debugMode) {
                    observer.refresh();
                }
            }
        }
    }
}
