/*
 * Holds the one shared DedupCache, whose constructor schedules listener registration.
 */
package network.observer;

public abstract class DedupCacheHolder {

    public static final DedupCache instance = new DedupCache();
}
