/*
 * Empty abstract class with no members, serving only as a base type.
 */
package ad.base;

public abstract class AbstractHolder {
}
