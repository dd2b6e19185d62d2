/*
 * Mutable event settings: a fixed name, a priority that defaults to 3, and a handler map.
 */
package app.listener;

import java.util.HashMap;

public final class EventConfig {
    public final String name;
    public int priority;
    public HashMap handlers;

    public EventConfig(String name) {
        this.priority = 3;
        this.name = name;
    }

}
