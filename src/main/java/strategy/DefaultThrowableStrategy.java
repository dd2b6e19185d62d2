/*
 * The concrete ThrowableStrategy; it adds nothing to the abstract base.
 */
package strategy;

public class DefaultThrowableStrategy extends ThrowableStrategy {
}
