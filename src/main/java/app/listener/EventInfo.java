/*
 * Snapshot of an EventConfig's name and priority; later changes to the config do not affect it.
 */
package app.listener;

public final class EventInfo {
    public final String name;
    public final int priority;

    public EventInfo(EventConfig config) {
        this.name = config.name;
        this.priority = config.priority;
    }

}
