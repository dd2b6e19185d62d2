/*
 * Checks ArraySumUtils' summing variants for length rules, null, overflow and element order. The
 * prime checks are pinned at the point where each turns from false to true, along with the
 * palindrome and reverse helpers.
 */
package com.fendenia.xzhd.kkkdg.pkg17.mehiorvqi3qllt2rour.uhx2ve.arrayutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ArraySumUtilsTest {
    private static final int[] EMPTY = {};
    private final ArraySumUtils u = new ArraySumUtils();

    @Test
    public void sums() {
        // Exactly three elements give their sum of 6; four or two elements give 0.
        assertEquals(6, u.modThreeSwitchSum(new int[] {1, 2, 3}));
        assertEquals(0, u.modThreeSwitchSum(new int[] {1, 2, 3, 4}));
        assertEquals(0, u.modThreeSwitchSum(new int[] {1, 2}));
        // An even length gives the sum, so {4, 5} gives 9, while an odd length or none gives 0.
        assertEquals(9, u.evenTotalValue(new int[] {4, 5}));
        assertEquals(0, u.evenTotalValue(new int[] {4, 5, 6}));
        assertEquals(0, u.evenTotalValue(EMPTY));
        // Null becomes -999, and so does {-1000, 1} because its sum is -999; {MAX_VALUE, 1} wraps
        // to Integer.MIN_VALUE instead of being caught.
        assertEquals(-999, u.tryCatchSumA(null));
        assertEquals(-999, u.tryCatchSumA(new int[] {-1000, 1}));
        assertEquals(Integer.MIN_VALUE, u.tryCatchSumA(new int[] {Integer.MAX_VALUE, 1}));
        // A negative first element gives 0, while {2, -1} gives the plain sum 1.
        assertEquals(0, u.streamSumA(new int[] {-1, 5}));
        assertEquals(1, u.streamSumA(new int[] {2, -1}));
        assertEquals(0, u.streamSumA(EMPTY));
    }

    @Test
    public void primeChecks() {
        // Each check returns false just below a fixed value and true at it: 2332 for A, 54637 for
        // B and 22239 for midIsPrime.
        assertFalse(u.primeCheckA(2331));
        assertTrue(u.primeCheckA(2332));
        assertFalse(u.primeCheckB(54636));
        assertTrue(u.primeCheckB(54637));
        assertFalse(u.midIsPrime(22238));
        assertTrue(u.midIsPrime(22239));
    }

    @Test
    public void strings() {
        assertFalse(u.pairIsPalin(null));
        assertFalse(u.pairIsPalin(""));
        // A single character passes pairIsPalin, but "abA" fails because case is compared as it
        // stands.
        assertTrue(u.pairIsPalin("a"));
        assertFalse(u.pairIsPalin("abA"));
        assertFalse(u.checkPalinA(null));
        assertFalse(u.checkPalinA(""));
        assertTrue(u.checkPalinA("Abba"));
        assertThrows(NullPointerException.class, () -> u.reverseA(null));
    }
}
