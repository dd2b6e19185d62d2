/*
 * Wraps a DedupCache so it can be added to the network listener list.
 */
package network.observer;

public final class ListenerHolder {

    public final DedupCache observer;

    public ListenerHolder(DedupCache observer) {
        this.observer = observer;
    }
}
