/*
 * Declares an empty abstract class with no fields or methods.
 */
package app.marker;

public abstract class Marker2 {
}
