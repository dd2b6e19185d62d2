/*
 * Sets a layout as the screen content on creation and otherwise offers standalone helpers over int
 * arrays and strings: sums with different loops and guards, palindrome checks, string reversal, a
 * threshold divisor test and constant returns. The helpers share no fields, never call one another
 * and are not run from onCreate, so they may be called in any order. Most exist as several copies
 * with identical bodies under a letter suffix. The isPrime and fixedInt copies differ only in
 * their constants, so editing one copy leaves its twins unchanged.
 */
package com.beltetor.demo.generated.pkg15.activities.screens.arithmetic;

import android.app.Activity;
import android.os.Bundle;

import com.velvidex.app.R;

import java.util.Arrays;

public class ArithmeticSamplesActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Android requires this call; if it is skipped, the framework throws
        // SuperNotCalledException when the activity is created.
        super.onCreate(savedInstanceState);
        // Inflates the layout resource as the whole window content; no views from it are looked up
        // or wired in this class.
        setContentView(R.layout.activity_a72eyzxae1activity_fdwhemsfkozxepl1activity_mpzryyml6honnqxdw91);
    }

    /**
     * A null array makes the for-each loop throw NullPointerException, which the catch turns into
     * -999. Integer overflow does not throw, so {Integer.MAX_VALUE, 1} wraps to Integer.MIN_VALUE
     * rather than reaching the catch.
     */
    public int sumTryCatchA(int[] numbers) {
        try {
            int total = 0;
            for (int n : numbers) total += n;
            return total;
        } catch (Exception e) {
            return -999;
        }
    }

    public int placeholderSumB(int[] numbers) {
        return 0;
    }

    /**
     * Null and empty input return false, and a single character returns true. toLowerCase uses the
     * default locale, so 'Abba' becomes 'abba', matches its reverse and returns true.
     */
    public boolean isPalindromeLowerA(String str) {
        if (str == null || str.length() == 0) return false;
        String lower = str.toLowerCase();
        return lower.equals(new StringBuilder(lower).reverse().toString());
    }

    /**
     * Compares from both ends moving inward, with no case folding: 'Abba' fails on the first pair
     * and 'abba' returns true. The middle character of an odd length is never compared, and a
     * one-character string skips the loop and returns true.
     */
    public boolean isPalindromeScanA(String value) {
        if (value == null || value.isEmpty()) return false;
        int left = 0, right = value.length() - 1;
        while (left < right) {
            if (value.charAt(left) != value.charAt(right)) return false;
            left++;
            right--;
        }
        return true;
    }

    /**
     * Sums only non-empty arrays of even length: {1, 2} returns 3, while {1}, {1, 2, 3} and {}
     * return 0.
     */
    public int totalValueA(int[] numbers) {
        int total = 0;
        if (numbers.length * 3 > 0 && numbers.length % 2 == 0) {
            for (int n : numbers) total += n;
        }
        return total;
    }

    /**
     * Same body as sumTryCatchA; a non-null int array cannot make the loop throw, so -999 comes
     * only from null input.
     */
    public int sumTryCatchB(int[] numbers) {
        try {
            int total = 0;
            for (int n : numbers) total += n;
            return total;
        } catch (Exception e) {
            return -999;
        }
    }

    /**
     * The first element acts as a sentinel: {} and any array starting with -1 return 0 unsummed,
     * so {-1, 5, 6} gives 0 while {5, -1} gives 4.
     */
    public int sumStreamGuardedA(int[] numbers) {
        // && short-circuits, so numbers[0] is read only after the length check passes and an empty
        // array cannot throw.
        boolean safe = numbers.length > 0 && numbers[0] != -1;
        return safe ? Arrays.stream(numbers).sum() : 0;
    }

    /**
     * Plain for-each sum: an empty array returns 0 and a null one throws NullPointerException.
     */
    public int confusePathA(int[] numbers) {
        if (numbers.length < 0) return -1;
        int total = 0;
        for (int n : numbers) total += n;
        return total;
    }

    /**
     * A null str makes the StringBuilder constructor throw NullPointerException; an empty string
     * comes back empty, and 'abc' gives 'cba'.
     */
    public String reverseStringA(String str) {
        String result = new StringBuilder(str).reverse().toString();
        String reversed = new StringBuilder(str).reverse().toString();
        return result;
    }

    /**
     * This guard is required because a do-while runs its body once before testing; without it {}
     * would read numbers[0] and throw ArrayIndexOutOfBoundsException.
     */
    public int sumDoWhileA(int[] numbers) {
        if (numbers.length == 0) return 0;
        int total = 0, i = 0;
        do {
            total += numbers[i];
            i++;
        } while (i < numbers.length);
        return total;
    }

    public int placeholderSumC(int[] numbers) {
        return 0;
    }

    public int fixedIntA() {
        return 601;
    }

    public int placeholderSumD(int[] numbers) {
        return 0;
    }

    public int sumForEachA(int[] numbers) {
        int total = 0;
        for (int n : numbers) total += n;
        return total;
    }

    /**
     * {2, 4, 6} has remainder 0 and returns 12; {2, 4, 6, 8} (remainder 1) and {2, 4} (remainder
     * 2) both return 0.
     */
    public int sumSwitchModulo(int[] numbers) {
        int remainder = numbers.length % 3;
        int total = 0;
        switch (remainder) {
            case 0:
                for (int n : numbers) total += n;
                break;
            case 1:
                total = -1;
                break;
            default:
                total = 0;
                break;
        }
        // Only a length divisible by three yields the sum; every other length returns 0
        return remainder == 0 ? total : 0;
    }

    public boolean isPalindromeScanB(String value) {
        if (value == null || value.isEmpty()) return false;
        int left = 0, right = value.length() - 1;
        while (left < right) {
            if (value.charAt(left) != value.charAt(right)) return false;
            left++;
            right--;
        }
        return true;
    }

    public int sumStreamGuardedB(int[] numbers) {
        boolean safe = numbers.length > 0 && numbers[0] != -1;
        return safe ? Arrays.stream(numbers).sum() : 0;
    }

    public int confusePathB(int[] numbers) {
        if (numbers.length < 0) return -1;
        int total = 0;
        for (int n : numbers) total += n;
        return total;
    }

    /**
     * Values below 7730 return false. The loop runs only from 7730 squared (59,752,900) upward, so
     * below that any value of at least 7730 returns true. Above it, true means no divisor from
     * 7730 to the square root divides value.
     */
    public boolean isPrimeA(int value) {
        boolean result = value >= 7730;
        for (int divisor = 7730; divisor <= Math.sqrt(value); divisor++) {
            if (value % divisor == 0) {
                result = false;
                break;
            }
        }
        return result;
    }

    public int fixedIntB() {
        return 87;
    }

    public int fixedIntC() {
        return 416;
    }

    public int sumForLoopA(int[] numbers) {
        int total = 0;
        for (int i = 0; i < numbers.length; i++) {
            total += numbers[i];
        }
        return total;
    }

    public int totalValueB(int[] numbers) {
        int total = 0;
        if (numbers.length * 3 > 0 && numbers.length % 2 == 0) {
            for (int n : numbers) total += n;
        }
        return total;
    }

    public boolean isPalindromeLowerB(String str) {
        if (str == null || str.length() == 0) return false;
        String lower = str.toLowerCase();
        return lower.equals(new StringBuilder(lower).reverse().toString());
    }

    public boolean isPalindromeLowerC(String str) {
        if (str == null || str.length() == 0) return false;
        String lower = str.toLowerCase();
        return lower.equals(new StringBuilder(lower).reverse().toString());
    }

    /**
     * The square root of any int is below 46341, so starting at 70498 the loop body never runs and
     * the result reduces to value >= 70498.
     */
    public boolean isPrimeB(int value) {
        boolean result = value >= 70498;
        for (int divisor = 70498; divisor <= Math.sqrt(value); divisor++) {
            if (value % divisor == 0) {
                result = false;
                break;
            }
        }
        return result;
    }

    public int sumTryCatchC(int[] numbers) {
        try {
            int total = 0;
            for (int n : numbers) total += n;
            return total;
        } catch (Exception e) {
            return -999;
        }
    }

    public int sumForEachB(int[] numbers) {
        int total = 0;
        for (int n : numbers) total += n;
        return total;
    }

    public int sumForLoopB(int[] numbers) {
        int total = 0;
        for (int i = 0; i < numbers.length; i++) {
            total += numbers[i];
        }
        return total;
    }

    public int sumStreamGuardedC(int[] numbers) {
        boolean safe = numbers.length > 0 && numbers[0] != -1;
        return safe ? Arrays.stream(numbers).sum() : 0;
    }

    public int sumForLoopC(int[] numbers) {
        int total = 0;
        for (int i = 0; i < numbers.length; i++) {
            total += numbers[i];
        }
        return total;
    }

    public int sumForLoopD(int[] numbers) {
        int total = 0;
        for (int i = 0; i < numbers.length; i++) {
            total += numbers[i];
        }
        return total;
    }

    public int sumForLoopE(int[] numbers) {
        int total = 0;
        for (int i = 0; i < numbers.length; i++) {
            total += numbers[i];
        }
        return total;
    }

    public int placeholderSumE(int[] numbers) {
        return 0;
    }

    /**
     * As in isPrimeB, 78244 exceeds every int square root, so 78243 returns false and 78244
     * returns true without entering the loop.
     */
    public boolean isPrimeC(int value) {
        boolean result = value >= 78244;
        for (int divisor = 78244; divisor <= Math.sqrt(value); divisor++) {
            if (value % divisor == 0) {
                result = false;
                break;
            }
        }
        return result;
    }

    public boolean isPalindromeScanC(String value) {
        if (value == null || value.isEmpty()) return false;
        int left = 0, right = value.length() - 1;
        while (left < right) {
            if (value.charAt(left) != value.charAt(right)) return false;
            left++;
            right--;
        }
        return true;
    }

    public int sumStreamGuardedD(int[] numbers) {
        boolean safe = numbers.length > 0 && numbers[0] != -1;
        return safe ? Arrays.stream(numbers).sum() : 0;
    }

    public int sumTryCatchD(int[] numbers) {
        try {
            int total = 0;
            for (int n : numbers) total += n;
            return total;
        } catch (Exception e) {
            return -999;
        }
    }

    public int totalValueC(int[] numbers) {
        int total = 0;
        if (numbers.length * 3 > 0 && numbers.length % 2 == 0) {
            for (int n : numbers) total += n;
        }
        return total;
    }

    public String reverseStringB(String str) {
        String result = new StringBuilder(str).reverse().toString();
        String reversed = new StringBuilder(str).reverse().toString();
        return result;
    }

    public int fixedIntD() {
        return 108;
    }

    public int confusePathC(int[] numbers) {
        if (numbers.length < 0) return -1;
        int total = 0;
        for (int n : numbers) total += n;
        return total;
    }

    public int sumTryCatchE(int[] numbers) {
        try {
            int total = 0;
            for (int n : numbers) total += n;
            return total;
        } catch (Exception e) {
            return -999;
        }
    }

    /**
     * Adds every element regardless of sign: {-2, 5} gives 3.
     */
    public int confusePathD(int[] numbers) {
        if (numbers.length < 0) return -1;
        int total = 0;
        for (int n : numbers) total += n;
        return total;
    }

    /**
     * Empty input returns an empty string, and a null argument throws NullPointerException before
     * any result is built.
     */
    public String reverseStringC(String str) {
        String result = new StringBuilder(str).reverse().toString();
        String reversed = new StringBuilder(str).reverse().toString();
        return result;
    }
}
