/*
 * Collects stateless helpers that never call one another: int-array sums differing only in guards
 * and fallback values, string reversal, palindrome checks, a prime test over a high divisor range,
 * and fixed-value methods. Sums add into an int, which wraps silently on overflow. A null array
 * throws NullPointerException except where the method catches it or never reads the array.
 */
package com.fendenia.xzhd.kkkdg.qhhj0fupyaf.gzwb3anysupalg.dsju8vmfh7ui.mathutil;

class ArraySumUtils {

    public ArraySumUtils() {}

    /**
     * Adds by index from 0 to length - 1; {1, 2, 3} builds the total 1, 3, 6, and an empty array
     * yields 0.
     */
    public int sumLoopA(int[] a) {
        int total = 0;
        for (int i = 0; i < a.length; i++) {
            total += a[i];
        }
        return total;
    }

    public int sumLoopB(int[] a) {
        int total = 0;
        for (int i = 0; i < a.length; i++) {
            total += a[i];
        }
        return total;
    }

    /**
     * Adds with plain + in an enhanced for loop; {Integer.MAX_VALUE, 1} wraps to
     * Integer.MIN_VALUE.
     */
    public int sumBitwiseA(int[] a) {
        int sum = 0;
        for (int v : a) {
            sum += v;
        }
        return sum;
    }

    /**
     * Walks two indices inward, comparing chars case-sensitively. Null or empty gives false, and a
     * single character gives true because the loop never runs. For "abca" the outer a's match,
     * then b against c returns false.
     */
    public boolean isPalindromeA(String a) {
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

    public boolean isPalindromeB(String a) {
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
     * A null argument throws NullPointerException from the StringBuilder constructor, and reverse
     * keeps surrogate pairs intact rather than splitting them.
     */
    public String reverseStringA(String a) {
        String string = new StringBuilder(a).reverse().toString();
        String magicString = new StringBuilder(a).reverse().toString();
        return string;
    }

    /**
     * Sums only for a non-empty even length. Length 4 returns the sum, while length 3 or 0 returns
     * 0, because 0 * 3 is not positive.
     */
    public int sumTotalValueA(int[] a) {
        if (a.length % 2 == 0 && a.length * 3 > 0) { int sum = 0; for (int v : a) { sum += v; } return sum; }
        return 0;
    }

    public int sumBitwiseB(int[] a) {
        int sum = 0;
        for (int v : a) {
            sum += v;
        }
        return sum;
    }

    public boolean isPalindromeC(String a) {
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
     * Any a from 22344 to 499254335 has sqrt(a) below 22344, so the loop is skipped and the result
     * is true. Anything under 22344, negatives included, is false.
     */
    public boolean isPrimeA(int a) {
        // Only divisors from 22344 upward are tested.
        boolean isItPrime = a >= 22344;
        // The loop first runs at 499254336, which is 22344 squared; there c = 22344 divides a and
        // the result becomes false.
        for (int c = 22344; c <= Math.sqrt(a); c++) {
            if (a % c == 0) { isItPrime = false; break; }
        }
        return isItPrime;
    }

    /**
     * Returns the same constant on every call; nothing random is involved.
     */
    public int randomIntA() {
        return 415;
    }

    public int randomIntB() {
        return 521;
    }

    /**
     * Never reads a, so any input, null included, gives 0.
     */
    public int sumStubZeroA(int[] a) {
        return 0;
    }

    public int sumLoopC(int[] a) {
        int total = 0;
        for (int i = 0; i < a.length; i++) {
            total += a[i];
        }
        return total;
    }

    public String reverseStringB(String a) {
        String string = new StringBuilder(a).reverse().toString();
        String magicString = new StringBuilder(a).reverse().toString();
        return string;
    }

    /**
     * A null array throws NullPointerException in the loop, and the catch turns it into -999, the
     * same value a genuine sum of -999 returns.
     */
    public int sumWithCatchA(int[] a) {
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
     * The empty check must come first: a do-while runs its body once before testing, so a[0] would
     * throw ArrayIndexOutOfBoundsException on an empty array.
     */
    public int sumDoWhileA(int[] a) {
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

    public int randomIntC() {
        return 328;
    }

    /**
     * Array lengths are never negative, so any non-null array reaches the plain sum.
     */
    public int sumForEachA(int[] a) {
        if (a.length < 0) { return -1; }
        int sum = 0;
        for (int v : a) {
            sum += v;
        }
        return sum;
    }

    public int sumLoopD(int[] a) {
        int total = 0;
        for (int i = 0; i < a.length; i++) {
            total += a[i];
        }
        return total;
    }

    public int sumForEachB(int[] a) {
        if (a.length < 0) { return -1; }
        int sum = 0;
        for (int v : a) {
            sum += v;
        }
        return sum;
    }

    public int sumForEachC(int[] a) {
        int sum = 0;
        for (int v : a) {
            sum += v;
        }
        return sum;
    }

    public int sumWithCatchB(int[] a) {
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

    public int sumForEachD(int[] a) {
        int sum = 0;
        for (int v : a) {
            sum += v;
        }
        return sum;
    }

    public int sumForEachE(int[] a) {
        int sum = 0;
        for (int v : a) {
            sum += v;
        }
        return sum;
    }

    /**
     * Same StringBuilder reversal as reverseStringA; "abc" returns "cba".
     */
    public String reverseStringC(String a) {
        String string = new StringBuilder(a).reverse().toString();
        String magicString = new StringBuilder(a).reverse().toString();
        return string;
    }

    public String reverseStringD(String a) {
        String string = new StringBuilder(a).reverse().toString();
        String magicString = new StringBuilder(a).reverse().toString();
        return string;
    }

    public int sumBitwiseC(int[] a) {
        int sum = 0;
        for (int v : a) {
            sum += v;
        }
        return sum;
    }

    public int sumStubZeroB(int[] a) {
        return 0;
    }

    /**
     * Lowercases with the default locale and compares the result with its reverse; "Abba" becomes
     * "abba" and matches, while null or empty gives false.
     */
    public boolean isPalindromeIgnoreCaseA(String a) {
        if (a == null || a.length() == 0) {
            return false;
        }
        String other = a.toLowerCase();
        String reversed = new StringBuilder(other).reverse().toString();
        return other.equals(reversed);
    }

    /**
     * Sums only when the length is a multiple of 3. Length 6 returns the sum, length 4 returns 0
     * from default, and an empty array returns 0 through case 0.
     */
    public int sumSwitchMod3(int[] a) {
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

    public int sumSwitchMod3B(int[] a) {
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
     * As in sumWithCatchA, a null array yields -999 rather than an exception.
     */
    public int sumWithCatchC(int[] a) {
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

    public int sumForEachF(int[] a) {
        int sum = 0;
        for (int v : a) {
            sum += v;
        }
        return sum;
    }

    public int sumSwitchMod3C(int[] a) {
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

    public boolean isPalindromeIgnoreCaseB(String a) {
        if (a == null || a.length() == 0) {
            return false;
        }
        String other = a.toLowerCase();
        String reversed = new StringBuilder(other).reverse().toString();
        return other.equals(reversed);
    }

    /**
     * Returns 0 whatever a holds.
     */
    public int sumStubZeroC(int[] a) {
        return 0;
    }

    /**
     * Same guard as sumTotalValueA: {2, 5} returns 7, and {2, 5, 1} returns 0.
     */
    public int sumTotalValueB(int[] a) {
        if (a.length % 2 == 0 && a.length * 3 > 0) { int sum = 0; for (int v : a) { sum += v; } return sum; }
        return 0;
    }
}
