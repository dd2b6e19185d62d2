/*
 * Checks that the activity opens with one FrameLayout under its content view, then runs its
 * summing and palindrome helpers against shared inputs. Helpers that share expectations are put in
 * a list of functional interfaces, so one loop applies the same assertions to each variant. Each
 * group pins its own rules: how empty, null and overflowing input are handled, and which element
 * counts or letter cases count.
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
public class ArithmeticSamplesSecondActivityTest {
    /**
     * OVERFLOW sums to Integer.MAX_VALUE + 1, which wraps to Integer.MIN_VALUE under int
     * arithmetic; the assertions below use it to show that a helper adds without an overflow
     * check.
     */
    private static final int[] EMPTY = {}, OVERFLOW = {Integer.MAX_VALUE, 1};

    /**
     * JUnit makes a new test instance for each test method, so every test gets its own activity;
     * setup() moves it through creation and resume before get() returns it.
     */
    private final ArithmeticSamplesSecondActivity a =
            Robolectric.buildActivity(ArithmeticSamplesSecondActivity.class).setup().get();

    @Test
    public void opensWithItsLayout() {
        ViewGroup content = a.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        assertEquals(FrameLayout.class, content.getChildAt(0).getClass());
    }

    @Test
    public void helpersFollowTheirRules() {
        // For both stream-guarded variants the result depends on element order: {-1, 9} gives 0
        // but {9, -1} gives 8, the plain sum.
        for (ToIntFunction<int[]> f : List.<ToIntFunction<int[]>>of(a::sumStreamGuardedA, a::sumStreamGuardedB)) {
            assertEquals(0, f.applyAsInt(EMPTY));
            assertEquals(0, f.applyAsInt(new int[] {-1, 9}));
            assertEquals(8, f.applyAsInt(new int[] {9, -1}));
        }
        // Only variant A is checked with null, and it throws rather than returning a value.
        assertThrows(NullPointerException.class, () -> a.sumStreamGuardedA(null));

        // Three elements of 2 give 6, but one or two elements give 0.
        for (ToIntFunction<int[]> f : List.<ToIntFunction<int[]>>of(a::sumSwitchModuloA, a::sumSwitchModuloB, a::sumSwitchModuloC)) {
            assertEquals(6, f.applyAsInt(new int[] {2, 2, 2}));
            assertEquals(0, f.applyAsInt(new int[] {2}));
            assertEquals(0, f.applyAsInt(new int[] {2, 2}));
        }
        for (ToIntFunction<int[]> f : List.<ToIntFunction<int[]>>of(a::sumForLoopA, a::sumForEachA)) {
            assertEquals(0, f.applyAsInt(EMPTY));
            // The plain loops wrap to Integer.MIN_VALUE on OVERFLOW instead of throwing, and a
            // null array throws NullPointerException.
            assertEquals(Integer.MIN_VALUE, f.applyAsInt(OVERFLOW));
            assertThrows(NullPointerException.class, () -> f.applyAsInt(null));
        }
        for (ToIntFunction<int[]> f : List.<ToIntFunction<int[]>>of(a::sumTryCatchA, a::sumTryCatchB, a::sumTryCatchC)) {
            // The try/catch variants turn null into -999 but still return the wrapped
            // Integer.MIN_VALUE, because int addition never throws, so nothing reaches their
            // catch.
            assertEquals(-999, f.applyAsInt(null));
            assertEquals(Integer.MIN_VALUE, f.applyAsInt(OVERFLOW));
        }
        for (ToIntFunction<int[]> f : List.<ToIntFunction<int[]>>of(a::sumDoWhileA, a::sumDoWhileB, a::sumDoWhileC, a::sumDoWhileD)) {
            assertEquals(0, f.applyAsInt(EMPTY));
            assertEquals(7, f.applyAsInt(new int[] {3, 4}));
        }
        // {3, 4} gives 7, while the one-element {3} and the empty array both give 0.
        for (ToIntFunction<int[]> f : List.<ToIntFunction<int[]>>of(a::totalValueA, a::totalValueB)) {
            assertEquals(7, f.applyAsInt(new int[] {3, 4}));
            assertEquals(0, f.applyAsInt(new int[] {3}));
            assertEquals(0, f.applyAsInt(EMPTY));
        }

        // These palindrome checks ignore case ("Abba" passes) but not punctuation ("Abba!" fails);
        // null and "" are false.
        for (Predicate<String> p : List.<Predicate<String>>of(a::isPalindromeLowerA, a::isPalindromeLowerB, a::isPalindromeLowerD)) {
            assertFalse(p.test(null));
            assertFalse(p.test(""));
            assertTrue(p.test("Abba"));
            assertFalse(p.test("Abba!"));
        }
        // Variant C is checked only on inputs that should pass, one of them a single character.
        assertTrue(a.isPalindromeLowerC("Abba"));
        assertTrue(a.isPalindromeLowerC("A"));
        // The scan variants compare case as it stands: "Abba" fails and "abba" passes.
        for (Predicate<String> p : List.<Predicate<String>>of(a::isPalindromeScanA, a::isPalindromeScanB)) {
            assertFalse(p.test(null));
            assertFalse(p.test(""));
            assertFalse(p.test("Abba"));
            assertTrue(p.test("abba"));
        }
    }
}
