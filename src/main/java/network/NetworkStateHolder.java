/*
 * Holds the one process-wide NetworkState, created when this class loads.
 */
package network;

public abstract class NetworkStateHolder {

    public static final NetworkState state = new NetworkState();
}
