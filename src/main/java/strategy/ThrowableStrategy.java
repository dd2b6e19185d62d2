package strategy;

/**
 * What ThrowableSupport.createStrategy hands out; DefaultThrowableStrategy is the one it makes.
 */
public abstract class ThrowableStrategy {
}
