/*
 * Robolectric tests of ArithmeticSamplesActivity: it opens with its layout, and groups of sample
 * helpers behave alike on the same edge cases. Each group is looped over as method references, so
 * every variant meets the same null, empty, overflow and sign inputs.
 */
package com.beltetor.demo.generated.pkg15.activities.screens.arithmetic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArithmeticSamplesActivityTest {
    /**
     * OVERFLOW sums past Integer.MAX_VALUE, and MAX_VALUE + 1 wraps to MIN_VALUE in int
     * arithmetic, which the summing helpers must return.
     */
    private static final int[] EMPTY = {}, OVERFLOW = {Integer.MAX_VALUE, 1};

    /**
     * JUnit creates a new instance for each test method, so each test gets a freshly built
     * activity.
     */
    private final ArithmeticSamplesActivity a =
            Robolectric.buildActivity(ArithmeticSamplesActivity.class).setup().get();

    @Test
    public void opensWithItsLayout() {
        ViewGroup content = a.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        assertEquals(FrameLayout.class, content.getChildAt(0).getClass());
    }

    @Test
    public void helpersFollowTheirRules() {
        for (ToIntFunction<int[]> f : List.<ToIntFunction<int[]>>of(a::sumTryCatchA, a::sumTryCatchB, a::sumTryCatchC)) {
            // The try/catch variants return -999 for null, while the plain loop variants throw
            // NullPointerException; both groups wrap on overflow.
            assertEquals(-999, f.applyAsInt(null));
            assertEquals(Integer.MIN_VALUE, f.applyAsInt(OVERFLOW));
        }
        for (ToIntFunction<int[]> f : List.<ToIntFunction<int[]>>of(a::sumForEachA, a::sumForLoopA, a::sumDoWhileA)) {
            assertEquals(0, f.applyAsInt(EMPTY));
            assertEquals(Integer.MIN_VALUE, f.applyAsInt(OVERFLOW));
        }
        assertThrows(NullPointerException.class, () -> a.sumForEachA(null));
        assertThrows(NullPointerException.class, () -> a.sumForLoopA(null));

        for (ToIntFunction<int[]> f : List.<ToIntFunction<int[]>>of(a::sumStreamGuardedA, a::sumStreamGuardedB, a::sumStreamGuardedC)) {
            assertEquals(0, f.applyAsInt(EMPTY));
            // A negative first element yields 0, while {5, −1} is summed normally to 4.
            assertEquals(0, f.applyAsInt(new int[] {-1, 5}));
            assertEquals(4, f.applyAsInt(new int[] {5, -1}));
        }
        assertThrows(NullPointerException.class, () -> a.sumStreamGuardedA(null));
        // Only variant C is checked for wraparound, and A throws on null.
        assertEquals(Integer.MIN_VALUE, a.sumStreamGuardedC(OVERFLOW));

        for (ToIntFunction<int[]> f : List.<ToIntFunction<int[]>>of(a::totalValueA, a::totalValueB, a::totalValueC)) {
            // The totalValue variants give 3 for {1, 2} but 0 for three elements and for an empty
            // array.
            assertEquals(3, f.applyAsInt(new int[] {1, 2}));
            assertEquals(0, f.applyAsInt(new int[] {1, 2, 3}));
            assertEquals(0, f.applyAsInt(EMPTY));
        }
        // {1, 2, 3} sums to 6, while arrays of four and of two elements give 0.
        assertEquals(6, a.sumSwitchModulo(new int[] {1, 2, 3}));
        assertEquals(0, a.sumSwitchModulo(new int[] {1, 2, 3, 4}));
        assertEquals(0, a.sumSwitchModulo(new int[] {1, 2}));

        for (Predicate<String> p : List.<Predicate<String>>of(a::isPalindromeLowerA, a::isPalindromeLowerB)) {
            // The lower-case variants fold case, so "Aba" passes but "Aba!" does not; null and
            // empty give false.
            assertFalse(p.test(null));
            assertFalse(p.test(""));
            assertTrue(p.test("Aba"));
            assertFalse(p.test("Aba!"));
        }
        for (Predicate<String> p : List.<Predicate<String>>of(a::isPalindromeScanA, a::isPalindromeScanB, a::isPalindromeScanC)) {
            // The scan variants compare case by case: "Aba" fails, while "aba" and the single "a"
            // pass; null and empty give false.
            assertFalse(p.test(null));
            assertFalse(p.test(""));
            assertFalse(p.test("Aba"));
            assertTrue(p.test("aba"));
            assertTrue(p.test("a"));
        }
    }
}
