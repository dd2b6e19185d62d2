package network;

import java.util.ArrayList;
import java.util.List;

import network.observer.ListenerHolder;

/**
 * The device's network as the exposer sees it, and who listens for its changes. Guarded by itself.
 */
public final class NetworkState {

    public final List<ListenerHolder> listeners = new ArrayList<>();

    /**
     * -1 until a network type is known.
     */
    public int networkType = -1;
}
