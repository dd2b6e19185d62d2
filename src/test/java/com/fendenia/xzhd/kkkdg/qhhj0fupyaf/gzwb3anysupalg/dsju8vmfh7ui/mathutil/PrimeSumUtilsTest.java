/*
 * Checks PrimeSumUtils' prime checks, each of which switches from false to true at its own fixed
 * value. It also checks the summing variants for empty, null, overflow, order and length rules,
 * and the palindrome and reverse helpers.
 */
package com.fendenia.xzhd.kkkdg.qhhj0fupyaf.gzwb3anysupalg.dsju8vmfh7ui.mathutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.function.IntPredicate;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;

import org.junit.Test;

public class PrimeSumUtilsTest {
    private static final int[] EMPTY = {}, OVERFLOW = {Integer.MAX_VALUE, 1};
    private final PrimeSumUtils u = new PrimeSumUtils();

    @Test
    public void primeChecksReduceToAThreshold() {
        // Maps each check to the first value it accepts. Map.of has no set iteration order, but
        // each entry is checked on its own, so order does not matter.
        Map<Integer, IntPredicate> byStart = Map.of(63773, u::isPrimeB, 81545, u::isPrimeC,
                71789, u::isPrimeD, 53964, u::isPrimeE, 49291, u::isPrimeF);
        byStart.forEach((start, p) -> {
            // Each predicate returns false one below its value and true at it; for example
            // isPrimeE is false at 53963 and true at 53964.
            assertFalse(p.test(start - 1));
            assertTrue(p.test(start));
        });
    }

    @Test
    public void sums() {
        // The do-while sums give 0 for an empty array and wrap to Integer.MIN_VALUE on overflow.
        for (ToIntFunction<int[]> f : List.<ToIntFunction<int[]>>of(u::sumDoWhileB, u::sumDoWhileC, u::sumDoWhileD)) {
            assertEquals(0, f.applyAsInt(EMPTY));
            assertEquals(Integer.MIN_VALUE, f.applyAsInt(OVERFLOW));
        }
        // Null becomes -999, while overflow still wraps because int addition never throws.
        for (ToIntFunction<int[]> f : List.<ToIntFunction<int[]>>of(u::sumWithCatchD, u::sumWithCatchE, u::sumWithCatchF)) {
            assertEquals(-999, f.applyAsInt(null));
            assertEquals(Integer.MIN_VALUE, f.applyAsInt(OVERFLOW));
        }
        // A negative first element gives 0, {2, -1} gives the plain sum 1, and overflow wraps.
        for (ToIntFunction<int[]> f : List.<ToIntFunction<int[]>>of(u::sumStreamA, u::sumStreamB, u::sumStreamC, u::sumStreamD)) {
            assertEquals(0, f.applyAsInt(new int[] {-1, 5}));
            assertEquals(1, f.applyAsInt(new int[] {2, -1}));
            assertEquals(Integer.MIN_VALUE, f.applyAsInt(OVERFLOW));
        }
        // An even length gives the sum, so {4, 5} gives 9; one element or none gives 0.
        for (ToIntFunction<int[]> f : List.<ToIntFunction<int[]>>of(u::sumTotalValueC, u::sumTotalValueE)) {
            assertEquals(9, f.applyAsInt(new int[] {4, 5}));
            assertEquals(0, f.applyAsInt(new int[] {4}));
            assertEquals(0, f.applyAsInt(EMPTY));
        }
        // Three ones sum to 3; a single element gives 0.
        for (ToIntFunction<int[]> f : List.<ToIntFunction<int[]>>of(u::sumSwitchMod3A, u::sumSwitchMod3D, u::sumSwitchMod3E, u::sumSwitchMod3F)) {
            assertEquals(3, f.applyAsInt(new int[] {1, 1, 1}));
            assertEquals(0, f.applyAsInt(new int[] {1}));
        }
    }

    @Test
    public void strings() {
        // Case-sensitive variants: "aba" and "a" pass, "Aba" fails, and null and "" are false.
        for (Predicate<String> p : List.<Predicate<String>>of(u::isPalindromeD, u::isPalindromeE)) {
            assertFalse(p.test(null));
            assertFalse(p.test(""));
            assertTrue(p.test("a"));
            assertTrue(p.test("aba"));
            assertFalse(p.test("Aba"));
        }
        // The ignore-case variants accept "Aba"; null and "" are false.
        for (Predicate<String> p : List.<Predicate<String>>of(u::isPalindromeIgnoreCaseC, u::isPalindromeIgnoreCaseD)) {
            assertFalse(p.test(null));
            assertFalse(p.test(""));
            assertTrue(p.test("Aba"));
        }
        // reverseStringE turns "abc" into "cba" and throws on null.
        assertEquals("cba", u.reverseStringE("abc"));
        assertThrows(NullPointerException.class, () -> u.reverseStringE(null));
    }
}
