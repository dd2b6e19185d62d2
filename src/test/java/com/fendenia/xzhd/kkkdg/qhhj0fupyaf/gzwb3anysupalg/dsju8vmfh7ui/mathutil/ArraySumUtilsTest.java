/*
 * Checks this package's ArraySumUtils variants for length rules, null and overflow. It pins where
 * isPrimeA switches result, checks case-sensitive and case-insensitive palindrome variants, and
 * checks string reversal.
 */
package com.fendenia.xzhd.kkkdg.qhhj0fupyaf.gzwb3anysupalg.dsju8vmfh7ui.mathutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;

import org.junit.Test;

public class ArraySumUtilsTest {
    private static final int[] EMPTY = {}, OVERFLOW = {Integer.MAX_VALUE, 1};
    private final ArraySumUtils u = new ArraySumUtils();

    @Test
    public void sums() {
        // Two elements give their sum of 3, while three elements or none give 0.
        for (ToIntFunction<int[]> f : List.<ToIntFunction<int[]>>of(u::sumTotalValueA, u::sumTotalValueB)) {
            assertEquals(3, f.applyAsInt(new int[] {1, 2}));
            assertEquals(0, f.applyAsInt(new int[] {1, 2, 3}));
            assertEquals(0, f.applyAsInt(EMPTY));
        }
        // Null becomes -999, while overflow still wraps to Integer.MIN_VALUE because int addition
        // never throws.
        for (ToIntFunction<int[]> f : List.<ToIntFunction<int[]>>of(u::sumWithCatchA, u::sumWithCatchB, u::sumWithCatchC)) {
            assertEquals(-999, f.applyAsInt(null));
            assertEquals(Integer.MIN_VALUE, f.applyAsInt(OVERFLOW));
        }
        assertEquals(0, u.sumDoWhileA(EMPTY));
        assertEquals(Integer.MIN_VALUE, u.sumDoWhileA(OVERFLOW));
        // Three elements sum to 6; two elements give 0.
        for (ToIntFunction<int[]> f : List.<ToIntFunction<int[]>>of(u::sumSwitchMod3, u::sumSwitchMod3B, u::sumSwitchMod3C)) {
            assertEquals(6, f.applyAsInt(new int[] {1, 2, 3}));
            assertEquals(0, f.applyAsInt(new int[] {1, 2}));
        }
    }

    @Test
    public void isPrimeAOnlyDividesFrom22344Squared() {
        // isPrimeA returns false at 22343 and true at 22344. It returns false again at 499254336,
        // which is 22344 * 22344, so its first divisor tried is 22344.
        assertFalse(u.isPrimeA(22343));
        assertTrue(u.isPrimeA(22344));
        assertFalse(u.isPrimeA(499254336));
    }

    @Test
    public void strings() {
        // Case-sensitive variants: "aba" and "a" pass, "Aba" fails, and null and "" are false.
        for (Predicate<String> p : List.<Predicate<String>>of(u::isPalindromeA, u::isPalindromeB, u::isPalindromeC)) {
            assertFalse(p.test(null));
            assertFalse(p.test(""));
            assertTrue(p.test("a"));
            assertTrue(p.test("aba"));
            assertFalse(p.test("Aba"));
        }
        // The ignore-case variants accept "Aba"; null and "" are still false.
        for (Predicate<String> p : List.<Predicate<String>>of(u::isPalindromeIgnoreCaseA, u::isPalindromeIgnoreCaseB)) {
            assertFalse(p.test(null));
            assertFalse(p.test(""));
            assertTrue(p.test("Aba"));
        }
        // The reverse helper turns "abc" into "cba" and throws on null.
        assertEquals("cba", u.reverseStringA("abc"));
        assertThrows(NullPointerException.class, () -> u.reverseStringA(null));
    }
}
