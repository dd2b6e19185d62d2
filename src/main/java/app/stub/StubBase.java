/*
 * Empty abstract class with no members, so it cannot be instantiated.
 */
package app.stub;

public abstract class StubBase {
}
