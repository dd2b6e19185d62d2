/*
 * Empty abstract class with no members, so it cannot be instantiated.
 */
package app.drawable2;

public abstract class TintHelperBase {
}
