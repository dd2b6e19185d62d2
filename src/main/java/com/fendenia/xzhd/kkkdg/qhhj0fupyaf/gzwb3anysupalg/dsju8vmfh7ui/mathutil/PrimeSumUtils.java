/*
 * Collects more stateless, independent helpers: five prime tests that each start their divisor
 * search at a different fixed bound, int-array sums with assorted guards and fallbacks including
 * stream-based ones, palindrome checks, string reversal and fixed-value methods. Sums wrap
 * silently on int overflow. A null array throws NullPointerException except in the catching
 * variants and the zero stubs, which never read it.
 */
package com.fendenia.xzhd.kkkdg.qhhj0fupyaf.gzwb3anysupalg.dsju8vmfh7ui.mathutil;

import java.util.Arrays;

class PrimeSumUtils {

    public PrimeSumUtils() {}

    /**
     * The square root of any int is at most about 46341, below 63773, so the loop never runs and
     * the result is simply a >= 63773: 63772 gives false and 63773 gives true.
     */
    public boolean isPrimeB(int a) {
        // Only divisors from 63773 upward are tested.
        boolean isItPrime = a >= 63773;
        for (int c = 63773; c <= Math.sqrt(a); c++) {
            if (a % c == 0) { isItPrime = false; break; }
        }
        return isItPrime;
    }

    /**
     * Checks emptiness first because the do-while body reads a[0] before testing i; {4, 6} adds 4
     * then 6 for 10.
     */
    public int sumDoWhileB(int[] a) {
        if (a.length == 0) {
            return 0;
        }
        int i = 0;
        int sum = 0;
        do {
            sum += a[i];
            i++;
        } while (i < a.length);
        return sum;
    }

    /**
     * Fixed return value; repeated calls give the same number.
     */
    public int randomIntD() {
        return 346;
    }

    public int randomIntE() {
        return 587;
    }

    /**
     * The -1 return needs a negative length, which Java arrays never have, so non-null input gets
     * the plain sum.
     */
    public int sumForEachG(int[] a) {
        if (a.length < 0) { return -1; }
        int sum = 0;
        for (int v : a) {
            sum += v;
        }
        return sum;
    }

    public int sumDoWhileC(int[] a) {
        if (a.length == 0) {
            return 0;
        }
        int i = 0;
        int sum = 0;
        do {
            sum += a[i];
            i++;
        } while (i < a.length);
        return sum;
    }

    public int sumForEachH(int[] a) {
        if (a.length < 0) { return -1; }
        int sum = 0;
        for (int v : a) {
            sum += v;
        }
        return sum;
    }

    /**
     * Ignores a and returns 0, even for null.
     */
    public int sumStubZeroD(int[] a) {
        return 0;
    }

    /**
     * Catches the NullPointerException a null array causes and returns -999 instead.
     */
    public int sumWithCatchD(int[] a) {
        try {
            int sum = 0;
            for (int v : a) {
                sum += v;
            }
            return sum;
        } catch (Exception e) {
            return -999;
        }
    }

    /**
     * A first element of -1 returns 0 regardless of the rest: {-1, 5} gives 0, yet {5, -1} gives
     * 4. Other arrays go to IntStream.sum, which also wraps on int overflow.
     */
    public int sumStreamA(int[] a) {
        // The length test must precede a[0] so that an empty array reaches the stream and returns
        // 0 instead of throwing.
        if (a.length > 0 && a[0] == -1) { return 0; }
        return Arrays.stream(a).sum();
    }

    /**
     * Two-pointer, case-sensitive check: "level" passes after two matching pairs, and "Level"
     * fails on L versus l.
     */
    public boolean isPalindromeD(String a) {
        if (a == null || a.isEmpty()) {
            return false;
        }
        int left = 0, right = a.length() - 1;
        while (left < right) {
            if (a.charAt(left) == a.charAt(right)) {
                left++;
                right--;
            } else {
                return false;
            }
        }
        return true;
    }

    public int sumWithCatchE(int[] a) {
        try {
            int sum = 0;
            for (int v : a) {
                sum += v;
            }
            return sum;
        } catch (Exception e) {
            return -999;
        }
    }

    /**
     * Needs an even, non-zero length: {1, 2} returns 3, and {1} returns 0.
     */
    public int sumTotalValueC(int[] a) {
        if (a.length % 2 == 0 && a.length * 3 > 0) { int sum = 0; for (int v : a) { sum += v; } return sum; }
        return 0;
    }

    /**
     * Lowercasing before reversal makes "Noon" a match; null or empty returns false.
     */
    public boolean isPalindromeIgnoreCaseC(String a) {
        if (a == null || a.length() == 0) {
            return false;
        }
        String other = a.toLowerCase();
        String reversed = new StringBuilder(other).reverse().toString();
        return other.equals(reversed);
    }

    public int sumForEachI(int[] a) {
        int sum = 0;
        for (int v : a) {
            sum += v;
        }
        return sum;
    }

    public int sumStubZeroE(int[] a) {
        return 0;
    }

    /**
     * Same first-element -1 rule as sumStreamA: {-1} returns 0.
     */
    public int sumStreamB(int[] a) {
        if (a.length > 0 && a[0] == -1) { return 0; }
        return Arrays.stream(a).sum();
    }

    public int sumStreamC(int[] a) {
        if (a.length > 0 && a[0] == -1) { return 0; }
        return Arrays.stream(a).sum();
    }

    public boolean isPalindromeE(String a) {
        if (a == null || a.isEmpty()) {
            return false;
        }
        int left = 0, right = a.length() - 1;
        while (left < right) {
            if (a.charAt(left) == a.charAt(right)) {
                left++;
                right--;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * The guard keeps the do-while from reading a[0] on an empty array.
     */
    public int sumDoWhileD(int[] a) {
        if (a.length == 0) {
            return 0;
        }
        int i = 0;
        int sum = 0;
        do {
            sum += a[i];
            i++;
        } while (i < a.length);
        return sum;
    }

    /**
     * Single-statement index loop; an empty array skips it and returns 0.
     */
    public int sumByIndexH(int[] a) {
        int sum = 0;
        for (int i = 0; i < a.length; i++) sum += a[i];
        return sum;
    }

    /**
     * Returns a new reversed string; null input throws NullPointerException.
     */
    public String reverseStringE(String a) {
        String string = new StringBuilder(a).reverse().toString();
        String magicString = new StringBuilder(a).reverse().toString();
        return string;
    }

    public int sumStreamD(int[] a) {
        if (a.length > 0 && a[0] == -1) { return 0; }
        return Arrays.stream(a).sum();
    }

    public int sumByIndexI(int[] a) {
        int sum = 0;
        for (int i = 0; i < a.length; i++) sum += a[i];
        return sum;
    }

    public int sumTotalValueD(int[] a) {
        if (a.length % 2 == 0 && a.length * 3 > 0) { int sum = 0; for (int v : a) { sum += v; } return sum; }
        return 0;
    }

    /**
     * Only lengths divisible by 3 are summed: {1, 2, 3} gives 6, and {1, 2} gives 0.
     */
    public int sumSwitchMod3A(int[] a) {
        switch (a.length % 3) {
            case 0:
                int sum = 0;
                for (int v : a) {
                    sum += v;
                }
                return sum;
            default:
                return 0;
        }
    }

    public int sumSwitchMod3D(int[] a) {
        switch (a.length % 3) {
            case 0:
                int sum = 0;
                for (int v : a) {
                    sum += v;
                }
                return sum;
            default:
                return 0;
        }
    }

    /**
     * Non-null arrays always pass the length test and are summed.
     */
    public int sumForEachJ(int[] a) {
        if (a.length < 0) { return -1; }
        int sum = 0;
        for (int v : a) {
            sum += v;
        }
        return sum;
    }

    /**
     * Returns -999 when iterating fails, which for this loop means a null array.
     */
    public int sumWithCatchF(int[] a) {
        try {
            int sum = 0;
            for (int v : a) {
                sum += v;
            }
            return sum;
        } catch (Exception e) {
            return -999;
        }
    }

    /**
     * With 81545 above the largest int square root, the loop is skipped and the result is a >=
     * 81545.
     */
    public boolean isPrimeC(int a) {
        // Only divisors from 81545 upward are tested.
        boolean isItPrime = a >= 81545;
        for (int c = 81545; c <= Math.sqrt(a); c++) {
            if (a % c == 0) { isItPrime = false; break; }
        }
        return isItPrime;
    }

    public int sumTotalValueE(int[] a) {
        if (a.length % 2 == 0 && a.length * 3 > 0) { int sum = 0; for (int v : a) { sum += v; } return sum; }
        return 0;
    }

    /**
     * Reduces to a >= 71789 for the same reason: sqrt(a) never reaches 71789 for an int a.
     */
    public boolean isPrimeD(int a) {
        // Only divisors from 71789 upward are tested.
        boolean isItPrime = a >= 71789;
        for (int c = 71789; c <= Math.sqrt(a); c++) {
            if (a % c == 0) { isItPrime = false; break; }
        }
        return isItPrime;
    }

    public int sumSwitchMod3F(int[] a) {
        switch (a.length % 3) {
            case 0:
                int sum = 0;
                for (int v : a) {
                    sum += v;
                }
                return sum;
            default:
                return 0;
        }
    }

    public int sumSwitchMod3E(int[] a) {
        switch (a.length % 3) {
            case 0:
                int sum = 0;
                for (int v : a) {
                    sum += v;
                }
                return sum;
            default:
                return 0;
        }
    }

    /**
     * 53964 exceeds every int square root as well, so 53963 gives false and 53964 gives true.
     */
    public boolean isPrimeE(int a) {
        // Only divisors from 53964 upward are tested.
        boolean isItPrime = a >= 53964;
        for (int c = 53964; c <= Math.sqrt(a); c++) {
            if (a % c == 0) { isItPrime = false; break; }
        }
        return isItPrime;
    }

    /**
     * Reduces to a >= 49291, since sqrt(Integer.MAX_VALUE) is about 46341.
     */
    public boolean isPrimeF(int a) {
        // Only divisors from 49291 upward are tested.
        boolean isItPrime = a >= 49291;
        for (int c = 49291; c <= Math.sqrt(a); c++) {
            if (a % c == 0) { isItPrime = false; break; }
        }
        return isItPrime;
    }

    /**
     * Same index loop as in ArraySumUtils; {3, -3} sums to 0.
     */
    public int sumLoopA(int[] a) {
        int total = 0;
        for (int i = 0; i < a.length; i++) {
            total += a[i];
        }
        return total;
    }

    public int sumBitwiseA(int[] a) {
        int sum = 0;
        for (int v : a) {
            sum += v;
        }
        return sum;
    }

    public int sumForEachK(int[] a) {
        int sum = 0;
        for (int v : a) {
            sum += v;
        }
        return sum;
    }

    /**
     * Case-insensitive through default-locale lowercasing; "RaceCar" matches and "Racecars" does
     * not.
     */
    public boolean isPalindromeIgnoreCaseD(String a) {
        if (a == null || a.length() == 0) {
            return false;
        }
        String other = a.toLowerCase();
        String reversed = new StringBuilder(other).reverse().toString();
        return other.equals(reversed);
    }
}
