/*
 * Empty abstract class with no members or behavior of its own.
 */
package ad.concurrent;

public abstract class BaseUtils {
}
