/*
 * An empty abstract class that declares no state and no behaviour.
 */
package app.view;

public abstract class AbstractMarkerA {
}
