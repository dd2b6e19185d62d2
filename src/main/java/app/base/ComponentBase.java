/*
 * Empty abstract base type with no fields or methods for subclasses.
 */
package app.base;

public abstract class ComponentBase {
}
