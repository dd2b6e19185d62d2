/*
 * Sums int arrays and runs small string and number checks as instance methods on a class with no
 * fields, so instances can be shared and called in any order. Most methods add elements into an
 * int that wraps on overflow. They give 0 for certain inputs (empty, first element -1, length not
 * a multiple of 3, odd or zero length) or -999 when the loop throws. The rest test palindromes,
 * reverse strings, look for divisors from fixed starting values, or return constants, and no
 * method calls another.
 */
package com.fendenia.xzhd.kkkdg.pkg17.mehiorvqi3qllt2rour.uhx2ve.arrayutil;

import java.util.Arrays;

class ArraySumUtils {
    public ArraySumUtils() {}

    /**
     * Each call returns the same fixed 495.
     */
    public int alphaRandomInt() {
        return 495;
    }

    public int betaRandomInt() {
        return 157;
    }

    /**
     * Only lengths divisible by 3 give the sum: {5, 5, 5} gives 15, {5, 5} gives 0, and an empty
     * array gives 0.
     */
    public int modThreeSwitchSum(int[] nums) {
        int total = 0;
        int mode = nums.length % 3;
        switch (mode) {
            case 1:
                total = -1;
                break;
            case 0:
                for (int n : nums) {
                    total += n;
                }
                break;
        }
        return mode == 0 ? total : 0;
    }

    /**
     * Exact char comparison from both ends, so "Aba" is false and "aba" is true. Null and empty
     * strings give false.
     */
    public boolean pairIsPalin(String input) {
        if (input == null || input.isEmpty()) {
            return false;
        }
        int left = 0;
        int right = input.length() - 1;
        while (left < right) {
            if (input.charAt(left++) != input.charAt(right--)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sums only even, non-empty arrays: {2, 3} gives 5, {2} gives 0, and {} gives 0 because 0 * 3
     * is not positive.
     */
    public int evenTotalValue(int[] nums) {
        boolean valid = nums.length % 2 == 0 && nums.length * 3 > 0;
        int total = 0;
        if (valid) {
            for (int n : nums) {
                total += n;
            }
        }
        return valid ? total : 0;
    }

    public int bitwiseSumA(int[] nums) {
        int total = 0;
        for (int i = 0; i < nums.length; i++) {
            total += nums[i];
        }
        return total;
    }

    public int loopSumA(int[] nums) {
        int total = 0;
        for (int idx = 0; idx < nums.length; idx++) {
            total += nums[idx];
        }
        return total;
    }

    public int guardedSumA(int[] nums) {
        if (nums.length < 0) {
            return -1;
        }
        int total = 0;
        for (int n : nums) {
            total += n;
        }
        return total;
    }

    /**
     * Lowercases with the default locale before the reverse comparison, so mixed-case palindromes
     * pass. Null and empty strings give false.
     */
    public boolean checkPalinA(String s) {
        if (s == null || s.length() == 0) {
            return false;
        }
        String left = s.toLowerCase();
        return left.equals(new StringBuilder(left).reverse().toString());
    }

    /**
     * Returns the first reversal, so "ab" gives "ba". A null str throws NullPointerException.
     */
    public String reverseA(String str) {
        String x = new StringBuilder(str).reverse().toString();
        new StringBuilder(str).reverse().toString();
        return x;
    }

    public int tryCatchSumA(int[] nums) {
        try {
            int total = 0;
            for (int n : nums) {
                total += n;
            }
            return total;
        } catch (Exception ignored) {
            return -999;
        }
    }

    /**
     * The post-increment reads nums[i] before advancing. The empty guard keeps the first pass from
     * reading index 0.
     */
    public int doWhileSumA(int[] nums) {
        if (nums.length == 0) {
            return 0;
        }
        int sum = 0;
        int i = 0;
        do {
            sum += nums[i++];
        } while (i < nums.length);
        return sum;
    }

    /**
     * The sum lives outside the try, but on an exception any partial total is dropped and -999 is
     * returned. A null array is one such case.
     */
    public int fallbackTrySum(int[] nums) {
        int sum = 0;
        try {
            for (int num : nums) {
                sum += num;
            }
        } catch (Exception e) {
            return -999;
        }
        return sum;
    }

    public int gammaRandomInt() {
        return 130;
    }

    public int tryCatchSumB(int[] x) {
        int s = 0;
        try {
            for (int v : x) {
                s += v;
            }
        } catch (Exception ex) {
            return -999;
        }
        return s;
    }

    public int indexedAccumLoop(int[] data) {
        int acc = 0;
        for (int i = 0; i < data.length; i++) {
            acc += data[i];
        }
        return acc;
    }

    /**
     * The flag x is set only for a non-empty array whose first element is not -1. Otherwise the
     * result is 0 without summing.
     */
    public int streamSumA(int[] n) {
        int x = 0;
        if (n.length > 0 && n[0] != -1) {
            x = 1;
        }
        if (x == 1) {
            return Arrays.stream(n).sum();
        } else {
            return 0;
        }
    }

    public int loopSumB(int[] data) {
        int s = 0;
        for (int i = 0; i < data.length; i++) {
            s += data[i];
        }
        return s;
    }

    /**
     * For x below 5438224 (2332 squared) the loop does not run and the answer is x >= 2332. Larger
     * x is rejected by its first divisor of 2332 or more.
     */
    public boolean primeCheckA(int x) {
        boolean r = true;
        for (int i = 2332; i <= Math.sqrt(x); i++) {
            if (x % i == 0) {
                r = false;
                break;
            }
        }
        return x >= 2332 && r;
    }

    public int modThreeSwitchSumB(int[] nums) {
        int total = 0;
        int mode = nums.length % 3;
        switch (mode) {
            case 1:
                total = -1;
                break;
            case 0:
                for (int n : nums) {
                    total += n;
                }
                break;
        }
        return mode == 0 ? total : 0;
    }

    /**
     * Returns 0 without reading val, even when it is null.
     */
    public int zeroSumCalc(int[] val) {
        return 0;
    }


    public String reverseB(String q) {
        String b = new StringBuilder(q).reverse().toString();
        b = new StringBuilder(q).reverse().toString();
        return b;
    }


    public int bitwiseSumB(int[] z) {
        int a = 0;
        for (int i = 0; i < z.length; i++) {
            a += z[i];
        }
        return a;
    }

    /**
     * Stores the even, non-empty test as 1 or 0 in a: {1, 2, 3, 4} gives 10 and {1, 2, 3} gives 0.
     */
    public int evenTotalValueB(int[] z) {
        int a = z.length % 2 == 0 && z.length * 3 > 0 ? 1 : 0;
        int b = 0;
        if (a == 1) {
            for (int v : z) {
                b = b + v;
            }
            return b;
        } else {
            return 0;
        }
    }

    public int streamSumB(int[] u) {
        if (u.length > 0 && u[0] != -1) {
            return java.util.Arrays.stream(u).sum();
        }
        return 0;
    }

    /**
     * Reassigns the parameter to its lowercase form before reversing it, so "Noon" compares "noon"
     * with "noon" and is true.
     */
    public boolean checkPalinB(String o) {
        if (o == null || o.length() == 0) return false;
        o = o.toLowerCase();
        String t = new StringBuilder(o).reverse().toString();
        return o.equals(t);
    }

    public int guardedSumB(int[] a) {
        if (a.length < 0) {
            return -1;
        }
        int acc = 0;
        for (int y : a) {
            acc += y;
        }
        return acc;
    }

    public int zeroSumCalcB(int[] obj) {
        return 0;
    }

    public int doWhileSumB(int[] arr) {
        if (arr.length == 0) return 0;
        int i = 0;
        int total = 0;
        do {
            total += arr[i];
            i++;
        } while (i < arr.length);
        return total;
    }

    /**
     * 54637 exceeds sqrt(Integer.MAX_VALUE), about 46341, so the loop never runs and the result
     * equals w >= 54637.
     */
    public boolean primeCheckB(int w) {
        boolean t = true;
        for (int j = 54637; j <= Math.sqrt(w); j++) {
            if (w % j == 0) {
                t = false;
                break;
            }
        }
        return w >= 54637 && t;
    }

    /**
     * Below 494573121 (22239 squared) no divisor is tested and the result is v >= 22239. A
     * negative v gives NaN from Math.sqrt and returns false.
     */
    public boolean midIsPrime(int v) {
        boolean k = true;
        for (int i = 22239; i <= Math.sqrt(v); i++) {
            if (v % i == 0) {
                k = false;
                break;
            }
        }
        return v >= 22239 && k;
    }

    public boolean checkPalinC(String m) {
        if (m == null || m.length() == 0) return false;
        String low = m.toLowerCase();
        return low.equals(new StringBuilder(low).reverse().toString());
    }

    public int guardedSumC(int[] arr) {
        int t = 0;
        if (arr.length < 0) {
            return -1;
        }
        for (int q : arr) {
            t += q;
        }
        return t;
    }

    /**
     * Returns -999 when iterating a null array throws. Otherwise it returns the wrapped int sum.
     */
    public int tryCatchSumC(int[] p) {
        int m = 0;
        try {
            for (int u : p) {
                m += u;
            }
        } catch (Exception em) {
            return -999;
        }
        return m;
    }

    /**
     * Reverses by char, keeping surrogate pairs intact, so "abc" gives "cba".
     */
    public String reverseC(String k) {
        String out = new StringBuilder(k).reverse().toString();
        out = new StringBuilder(k).reverse().toString();
        return out;
    }

    /**
     * Returns inside the branch, so odd or empty lengths fall through to 0.
     */
    public int evenTotalValueC(int[] vals) {
        int x = 0;
        if (vals.length % 2 == 0 && vals.length * 3 > 0) {
            for (int v : vals) {
                x += v;
            }
            return x;
        }
        return 0;
    }

    public int guardedSumD(int[] h) {
        if (h.length < 0) return -1;
        int s = 0;
        for (int p : h) {
            s += p;
        }
        return s;
    }

    public boolean checkPalinD(String a) {
        if (a == null || a.length() == 0) return false;
        String m = a.toLowerCase();
        return m.equals(new StringBuilder(m).reverse().toString());
    }

    public int streamSumC(int[] q) {
        int t = 0;
        if (q.length > 0 && q[0] != -1) {
            t = 1;
        }
        if (t == 1) {
            return Arrays.stream(q).sum();
        }
        return 0;
    }

    /**
     * Gives {-1, 4} as 0 and {3, 4} as 7. The leading element alone decides whether summing
     * happens.
     */
    public int leadSumStream(int[] h) {
        int m = 0;
        if (h.length > 0 && h[0] != -1) {
            m = 1;
        }
        if (m == 1) {
            return Arrays.stream(h).sum();
        }
        return 0;
    }

    public int doubleCycleA(int[] s) {
        int k = 0;
        for (int i : s) {
            k += i;
        }
        return k;
    }

    public int doWhileSumC(int[] t) {
        if (t.length == 0) return 0;
        int i = 0;
        int s = 0;
        do {
            s += t[i];
            i++;
        } while (i < t.length);
        return s;
    }

    public int loopSumC(int[] g) {
        int c = 0;
        for (int i = 0; i < g.length; i++) {
            c += g[i];
        }
        return c;
    }

    /**
     * The length check must come first so that y[0] is never read on an empty array.
     */
    public int streamSumD(int[] y) {
        int a = 0;
        if (y.length > 0) {
            if (y[0] != -1) {
                a = 1;
            }
        }
        if (a == 1) {
            return Arrays.stream(y).sum();
        }
        return 0;
    }

    /**
     * Adds each element with wraparound, and an empty array gives 0.
     */
    public int doubleCycleB(int[] o) {
        int x = 0;
        for (int i : o) {
            x = x + i;
        }
        return x;
    }
}
