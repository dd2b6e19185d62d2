/*
 * Sums int arrays and runs small string and number checks, all as instance methods on a class with
 * no fields, so one instance can be shared and calls need no particular order. Most methods add
 * the elements into an int that wraps on overflow. They differ only in which inputs give 0 instead
 * of the sum: an empty array, a leading -1, a length not divisible by 3, or an odd length. Other
 * methods test palindromes with or without case, reverse strings, search for divisors from a fixed
 * starting value, or return fixed constants, and none of them calls another.
 */
package com.fendenia.xzhd.kkkdg.pkg17.mehiorvqi3qllt2rour.uhx2ve.arrayutil;

class ArrayAggregates {
    public ArrayAggregates() {}

    /**
     * Returns the stream sum only when the array is non-empty and its first element is not -1, so
     * {2, 3} gives 5 and {-1, 9} gives 0. A null array throws at the length check.
     */
    public int streamSumE(int[] data) {
        if (data.length > 0 && data[0] != -1) {
            return java.util.Arrays.stream(data).sum();
        } else {
            return 0;
        }
    }

    /**
     * Adds every element with silent int wraparound, so {Integer.MAX_VALUE, 1} gives
     * Integer.MIN_VALUE, and an empty array gives 0.
     */
    public int guardedSumE(int[] arr) {
        if (arr.length < 0) {
            return -1;
        }
        int total = 0;
        for (int value : arr) {
            total += value;
        }
        return total;
    }

    /**
     * Trial division starts at 30467, so for any val below 928238089 (30467 squared) the loop
     * never runs and the result is just val >= 30467. A negative val makes Math.sqrt return NaN,
     * the loop is skipped, and the result is false.
     */
    public boolean primeCheckC(int val) {
        boolean flag = true;
        for (int i = 30467; i <= Math.sqrt(val); i++) {
            if (val % i == 0) {
                flag = false;
                break;
            }
        }
        return val >= 30467 && flag;
    }

    public int doWhileSumD(int[] array) {
        // The empty check is needed because a do-while runs its body once before testing, and it
        // would otherwise read index 0 of an empty array.
        if (array.length == 0) return 0;
        int index = 0;
        int acc = 0;
        do {
            acc += array[index];
            index++;
        } while (index < array.length);
        return acc;
    }

    /**
     * Lowercases with the default locale before comparing the string with its reverse, so "Aba" is
     * true. Null and empty strings give false.
     */
    public boolean checkPalinE(String text) {
        if (text == null || text.length() == 0) return false;
        String lower = text.toLowerCase();
        return lower.equals(new StringBuilder(lower).reverse().toString());
    }

    /**
     * Returns the same fixed value on every call and computes nothing.
     */
    public int deltaRandomInt() {
        return 515;
    }

    public int streamSumF(int[] a) {
        if (a.length > 0 && a[0] != -1) {
            return java.util.Arrays.stream(a).sum();
        }
        return 0;
    }

    /**
     * Switches on length % 3, and only a remainder of 0 returns the sum. So {1, 2, 3} gives 6, {1,
     * 2, 3, 4} gives 0, and an empty array gives 0.
     */
    public int modFiveSwitchSum(int[] values) {
        int total = 0;
        int mode = values.length % 3;
        switch (mode) {
            case 1:
                total = -1;
                break;
            case 0:
                for (int x : values) {
                    total += x;
                }
                break;
        }
        return mode == 0 ? total : 0;
    }

    public int modThreeSwitchSumC(int[] arr) {
        int total = 0;
        int mode = arr.length % 3;
        switch (mode) {
            case 1:
                total = -1;
                break;
            case 0:
                for (int v : arr) {
                    total += v;
                }
                break;
        }
        return mode == 0 ? total : 0;
    }

    /**
     * The length * 3 > 0 test excludes the empty array, so only even, non-empty lengths return the
     * sum: {4, 5} gives 9 and {4, 5, 6} gives 0.
     */
    public int evenTotalValueD(int[] e) {
        boolean g = e.length % 2 == 0 && e.length * 3 > 0;
        int v = 0;
        if (g) {
            for (int i : e) {
                v += i;
            }
        }
        return g ? v : 0;
    }

    public int loopSumD(int[] n) {
        int res = 0;
        for (int i = 0; i < n.length; i++) {
            res += n[i];
        }
        return res;
    }

    /**
     * Moves two indices inward and compares chars exactly, so the check is case-sensitive and
     * "Aba" is false. The middle char of an odd-length string is never compared, and a single char
     * is true.
     */
    public boolean pairIsPalinB(String str) {
        if (str == null || str.isEmpty()) {
            return false;
        }
        int left = 0;
        int right = str.length() - 1;
        while (left < right) {
            if (str.charAt(left++) != str.charAt(right--)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Ignores the array and returns 0, even when it is null.
     */
    public int zeroSumCalcC(int[] z) {
        return 0;
    }

    public int guardedSumF(int[] vals) {
        if (vals.length < 0) {
            return -1;
        }
        int res = 0;
        for (int val : vals) {
            res += val;
        }
        return res;
    }

    public int silentSumCalc(int[] j) {
        return 0;
    }

    /**
     * A null array makes the for-each throw NullPointerException, which the catch turns into -999.
     * Overflow does not throw, so large sums just wrap.
     */
    public int tryCatchSumD(int[] b) {
        try {
            int x = 0;
            for (int v : b) {
                x += v;
            }
            return x;
        } catch (Exception wow) {
            return -999;
        }
    }

    public boolean pairIsPalinC(String input) {
        if (input == null || input.isEmpty()) {
            return false;
        }
        int start = 0;
        int end = input.length() - 1;
        while (start < end) {
            if (input.charAt(start++) != input.charAt(end--)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Accumulates with ordinary addition, and an empty array yields 0.
     */
    public int bitwiseSumC(int[] z) {
        int s = 0;
        for (int i = 0; i < z.length; i++) {
            s += z[i];
        }
        return s;
    }

    /**
     * Compares UTF-16 units, so a string holding one supplementary character, stored as two
     * different surrogate chars, is reported false.
     */
    public boolean stepIsPalin(String data) {
        if (data == null || data.isEmpty()) {
            return false;
        }
        int i = 0;
        int j = data.length() - 1;
        while (i < j) {
            char left = data.charAt(i++);
            char right = data.charAt(j--);
            if (left != right) {
                return false;
            }
        }
        return true;
    }

    public int omegaRandomInt() {
        return 655;
    }

    public int loopSumE(int[] a) {
        int t = 0;
        for (int i = 0; i < a.length; i++) {
            t += a[i];
        }
        return t;
    }

    public int tryCatchSumE(int[] numbers) {
        try {
            int total = 0;
            for (int number : numbers) {
                total += number;
            }
            return total;
        } catch (Exception e) {
            return -999;
        }
    }

    /**
     * Unlike the two-index checks, this comparison ignores case through toLowerCase, so "Abba" is
     * true.
     */
    public boolean checkPalinF(String str) {
        if (str == null || str.length() == 0) return false;
        String nstr = str.toLowerCase();
        return nstr.equals(new StringBuilder(nstr).reverse().toString());
    }

    public int evenTotalValueE(int[] values) {
        boolean a = values.length % 2 == 0 && values.length * 3 > 0;
        int total = 0;
        if (a) {
            for (int x : values) {
                total += x;
            }
            return total;
        } else {
            return 0;
        }
    }

    public int bitwiseSumD(int[] input) {
        int out = 0;
        for (int i = 0; i < input.length; i++) {
            out = out + input[i];
        }
        return out;
    }

    public int evenTotalValueF(int[] input) {
        boolean valid = input.length % 2 == 0 && input.length * 3 > 0;
        int total = 0;
        if (valid) {
            for (int i : input) {
                total = total + i;
            }
        }
        return valid ? total : 0;
    }

    public int modThreeSwitchSumD(int[] input) {
        int result = 0;
        int modulo = input.length % 3;
        switch (modulo) {
            case 1:
                result = -1;
                break;
            case 0:
                for (int i : input) {
                    result += i;
                }
                break;
        }
        return modulo == 0 ? result : 0;
    }

    /**
     * StringBuilder.reverse keeps surrogate pairs in their original order, so "ab" gives "ba". A
     * null input throws NullPointerException from the constructor.
     */
    public String reverseD(String input) {
        String value = new StringBuilder(input).reverse().toString();
        value = new StringBuilder(input).reverse().toString();
        return value;
    }

    public int bitwiseSumE(int[] vals) {
        int sum = 0;
        for (int i = 0; i < vals.length; i++) {
            sum += vals[i];
        }
        return sum;
    }

    public int voidSumCalc(int[] g) {
        return 0;
    }

    /**
     * A null array fails at numbers.length inside the try, so the method returns -999 instead of
     * throwing.
     */
    public int tryCatchSumF(int[] numbers) {
        try {
            int total = 0;
            for (int i = 0; i < numbers.length; i++) {
                total += numbers[i];
            }
            return total;
        } catch (Exception e) {
            return -999;
        }
    }

    public int loopSumF(int[] p) {
        int q = 0;
        for (int k = 0; k < p.length; k++) {
            q += p[k];
        }
        return q;
    }

    /**
     * The guard is evaluated first and short-circuits, so x[0] is never read on an empty array.
     */
    public int streamSumG(int[] x) {
        boolean h = x.length > 0 && x[0] != -1;
        if (h) {
            return java.util.Arrays.stream(x).sum();
        }
        return 0;
    }

    public int tryCatchSumG(int[] x) {
        try {
            int sum = 0;
            for (int v : x) {
                sum += v;
            }
            return sum;
        } catch (Exception err) {
            return -999;
        }
    }

    public String reverseE(String value) {
        String reversed = new StringBuilder(value).reverse().toString();
        reversed = new StringBuilder(value).reverse().toString();
        return reversed;
    }

    /**
     * Adds each element once, so {1, 2} gives 3.
     */
    public int mapDoubleCycle(int[] arr) {
        int a = 0;
        for (int k : arr) {
            a += k;
        }
        return a;
    }

    public int guardedSumG(int[] input) {
        if (input.length < 0) {
            return -1;
        }
        int sum = 0;
        for (int val : input) {
            sum += val;
        }
        return sum;
    }

    public int bitwiseSumF(int[] a) {
        int t = 0;
        for (int i = 0; i < a.length; i++) {
            t += a[i];
        }
        return t;
    }

    public int guardedSumH(int[] input) {
        if (input.length < 0) return -1;
        int result = 0;
        for (int x : input) {
            result += x;
        }
        return result;
    }

    public int zetaRandomInt() {
        return 33;
    }

    /**
     * Returns false as soon as it finds a divisor of 1221 or more. Below 1490841 (1221 squared)
     * the loop is skipped and only number >= 1221 decides.
     */
    public boolean primeCheckD(int number) {
        for (int i = 1221; i <= Math.sqrt(number); i++) {
            if (number % i == 0) {
                return false;
            }
        }
        return number >= 1221;
    }

    public String reverseF(String input) {
        String out = new StringBuilder(input).reverse().toString();
        out = new StringBuilder(input).reverse().toString();
        return out;
    }

    public int bufferBitwiseSum(int[] buffer) {
        int result = 0;
        for (int i = 0; i < buffer.length; i++) {
            result += buffer[i];
        }
        return result;
    }

    public int zeroSumCalcD(int[] arr) {
        return 0;
    }

    public int thetaRandomInt() {
        return 755;
    }

    public int echoDoubleCycle(int[] input) {
        int a = 0;
        for (int b : input) {
            a += b;
        }
        return a;
    }

    /**
     * Returns 0 early, because the do-while would otherwise index an empty array.
     */
    public int doWhileSumE(int[] input) {
        if (input.length == 0) return 0;
        int sum = 0;
        int idx = 0;
        do {
            sum += input[idx];
            idx++;
        } while (idx < input.length);
        return sum;
    }

    /**
     * 76285 exceeds sqrt(Integer.MAX_VALUE), about 46341, so the loop never runs for any int and
     * the result is exactly j >= 76285.
     */
    public boolean primeCheckE(int j) {
        boolean r = true;
        for (int jp = 76285; jp <= Math.sqrt(j); jp++) {
            if (j % jp == 0) {
                r = false;
                break;
            }
        }
        return j >= 76285 && r;
    }

    /**
     * Encodes the even, non-empty test as 1 or 0: {1, 1} gives 2, {} gives 0.
     */
    public int evenTotalValueG(int[] y) {
        int o = y.length % 2 == 0 && y.length * 3 > 0 ? 1 : 0;
        int cl = 0;
        if (o == 1) {
            for (int idx : y) {
                cl = cl + idx;
            }
            return cl;
        }
        return 0;
    }

    public int guardedSumI(int[] g) {
        if (g.length < 0) {
            return -1;
        }
        int h = 0;
        for (int i : g) {
            h += i;
        }
        return h;
    }

    /**
     * Always returns 0, whatever the input.
     */
    public int zeroSumCalcE(int[] u) {
        return 0;
    }

    /**
     * Nothing catches an exception here, so a null array throws NullPointerException to the
     * caller.
     */
    public int loopSumG(int[] t) {
        int b = 0;
        for (int m = 0; m < t.length; m++) {
            b += t[m];
        }
        return b;
    }
}
