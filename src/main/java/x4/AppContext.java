package x4;

/**
 * Receives sensor readings as named values (SensorTracker's callback).
 */
public interface AppContext {
    void report(String name, String value);
}
