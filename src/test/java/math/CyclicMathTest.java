/*
 * Checks the CyclicMath helpers: the sign of floorMod's result, the cyclic distance, and stepping
 * towards an end by a signed step without passing it.
 */
package math;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CyclicMathTest {

    @Test
    public void stepsTowardsTheEndWithoutPassingIt() {
        // -7 floor-mod 3 gives 2, where Java's % operator would give -1.
        assertEquals(2, CyclicMath.floorMod(-7, 3));
        assertEquals(3, CyclicMath.cyclicDistance(1, 5, 7));
        // From 2 in steps of 3, the last point not past 10 is 8. With step -3 towards -8 the
        // result is -7. When the step points away from the end, as from 9 to 5 with step 2, the
        // result is the end, 5.
        assertEquals(8, CyclicMath.stepTowards(2, 10, 3));
        assertEquals(-7, CyclicMath.stepTowards(2, -8, -3));
        assertEquals(5, CyclicMath.stepTowards(9, 5, 2));
        assertEquals(8L, CyclicMath.stepTowardsLong(2, 10, 3));
        // A zero step must throw IllegalArgumentException, and reaching the throw below fails the
        // test.
        try {
            CyclicMath.stepTowards(1, 2, 0);
        } catch (IllegalArgumentException expected) {
            return;
        }
        throw new AssertionError("a zero step is refused");
    }
}
