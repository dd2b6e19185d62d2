/*
 * Holds a MathImplementation created at class load as an ExpressAdFactory. cyclicDistance forwards
 * its three ints to MathSupport.distanceCalculator.matches and returns that boolean.
 */
package math;

import app.ads.factory.ExpressAdFactory;
import support.MathSupport;

/**
 * 委托给 {@link MathSupport#distanceCalculator}
 */
public abstract class CyclicMathFacade {
    public static final MathImplementation cyclicMath;

    static {
        cyclicMath = new ExpressAdFactory();
    }

    public static final boolean cyclicDistance(int p, int from, int to) {
        return MathSupport.distanceCalculator.matches(p, from, to);
    }
}
