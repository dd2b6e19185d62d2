/*
 * A functional-style interface whose single method returns a String.
 */
package app.common;

public interface StringSupplier {
    String get();
}
