/*
 * Checks ArrayAggregates' summing variants for empty, null and short input. The prime checks are
 * pinned at the point where each turns from false to true, and the palindrome and reverse helpers
 * are checked on edge strings.
 */
package com.fendenia.xzhd.kkkdg.pkg17.mehiorvqi3qllt2rour.uhx2ve.arrayutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;

import org.junit.Test;

public class ArrayAggregatesTest {
    private static final int[] EMPTY = {};
    private final ArrayAggregates u = new ArrayAggregates();

    @Test
    public void sums() {
        assertEquals(7, u.streamSumE(new int[] {3, 4}));
        // A negative first element makes the stream sum 0, as {-1, 9} shows.
        assertEquals(0, u.streamSumE(new int[] {-1, 9}));
        assertEquals(0, u.streamSumE(EMPTY));
        for (ToIntFunction<int[]> f : List.<ToIntFunction<int[]>>of(u::doWhileSumD, u::doWhileSumE)) {
            assertEquals(0, f.applyAsInt(EMPTY));
            assertEquals(7, f.applyAsInt(new int[] {3, 4}));
        }
        // Three elements sum to 6, but one element or five elements give 0.
        assertEquals(6, u.modFiveSwitchSum(new int[] {1, 2, 3}));
        assertEquals(0, u.modFiveSwitchSum(new int[] {1}));
        assertEquals(0, u.modFiveSwitchSum(new int[] {1, 2, 3, 4, 5}));
        for (ToIntFunction<int[]> f : List.<ToIntFunction<int[]>>of(u::evenTotalValueD, u::evenTotalValueG)) {
            // Four elements sum to 10, while three elements or none give 0.
            assertEquals(10, f.applyAsInt(new int[] {1, 2, 3, 4}));
            assertEquals(0, f.applyAsInt(new int[] {1, 2, 3}));
            assertEquals(0, f.applyAsInt(EMPTY));
        }
        for (ToIntFunction<int[]> f : List.<ToIntFunction<int[]>>of(u::tryCatchSumD, u::tryCatchSumF)) {
            assertEquals(-999, f.applyAsInt(null));
        }
        // -1000 + 1 is -999, the same value that a null array yields.
        assertEquals(-999, u.tryCatchSumD(new int[] {-1000, 1}));
    }

    @Test
    public void primeChecks() {
        // Each prime check returns false just below a fixed value and true at it: 30467 for C,
        // 1221 for D and 76285 for E.
        assertFalse(u.primeCheckC(30466));
        assertTrue(u.primeCheckC(30467));
        assertFalse(u.primeCheckD(1220));
        assertTrue(u.primeCheckD(1221));
        // 1221 * 1221 is 1490841; primeCheckD returns false there although it returns true at
        // 1221.
        assertFalse(u.primeCheckD(1221 * 1221));
        assertFalse(u.primeCheckE(76284));
        assertTrue(u.primeCheckE(76285));
    }

    @Test
    public void strings() {
        for (Predicate<String> p : List.<Predicate<String>>of(u::pairIsPalinB, u::stepIsPalin)) {
            assertFalse(p.test(null));
            assertFalse(p.test(""));
        }
        // pairIsPalinB compares case as it stands: "Aa" fails and "aa" passes.
        assertFalse(u.pairIsPalinB("Aa"));
        assertTrue(u.pairIsPalinB("aa"));
        assertTrue(u.stepIsPalin("aXa"));
        // The surrogate pair keeps its order when reversed, so reverseD works on whole characters
        // rather than on single chars; null throws.
        assertEquals("b\uD83D\uDE00a", u.reverseD("a\uD83D\uDE00b"));
        assertThrows(NullPointerException.class, () -> u.reverseD(null));
    }
}
