/*
 * Abstract class with no members, so it cannot be instantiated directly.
 */
package app.marker2;

public abstract class Placeholder {
}
