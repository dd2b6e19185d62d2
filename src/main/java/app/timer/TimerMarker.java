/*
 * Declares an empty abstract class with no fields or methods.
 */
package app.timer;

public abstract class TimerMarker {
}
