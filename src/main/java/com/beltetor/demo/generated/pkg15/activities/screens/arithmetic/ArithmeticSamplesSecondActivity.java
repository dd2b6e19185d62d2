/*
 * Sets a layout as the screen content when created and carries standalone helpers that sum int
 * arrays under different guards and loop forms, test strings for palindromes, reverse strings, run
 * a threshold divisor test and return constants. Nothing is stored between calls, and no helper
 * calls another or runs from onCreate, so each result depends only on the argument passed in.
 * Same-stem methods with different letter suffixes mostly share identical bodies. The isPrime and
 * fixedInt copies differ in their constants, and the sumSwitchModulo copies match
 * ArithmeticSamplesActivity.sumSwitchModulo.
 */
package com.beltetor.demo.generated.pkg15.activities.screens.arithmetic;

import android.app.Activity;
import android.os.Bundle;

import com.velvidex.app.R;

import java.util.Arrays;

public class ArithmeticSamplesSecondActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must be called; the framework throws SuperNotCalledException when an activity's onCreate
        // skips it.
        super.onCreate(savedInstanceState);
        // The layout is applied as the entire content view; this class reads nothing back from it.
        setContentView(R.layout.activity_jfasrz_tr_2activity_w_kumyw92activity_im93mcz_2);
    }

    /**
     * Returns 0 for an empty array or one whose first element is -1, otherwise the full sum: {4,
     * -1} gives 3, {-1, 4} gives 0.
     */
    public int sumStreamGuardedA(int[] numbers) {
        boolean safe = numbers.length > 0 && numbers[0] != -1;
        return safe ? Arrays.stream(numbers).sum() : 0;
    }

    /**
     * Length 3 {1, 2, 3} returns 6; lengths 4 and 5 have remainders 1 and 2 and return 0 through
     * the final check.
     */
    public int sumSwitchModuloA(int[] numbers) {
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

    public int sumForLoopA(int[] numbers) {
        int total = 0;
        for (int i = 0; i < numbers.length; i++) {
            total += numbers[i];
        }
        return total;
    }

    /**
     * An empty array has remainder 0, takes the summing branch and returns 0 with the loop never
     * entered.
     */
    public int sumSwitchModuloB(int[] numbers) {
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

    public int fixedIntA() {
        return 595;
    }

    /**
     * Sums with a for-each loop; {} returns 0 and null throws NullPointerException.
     */
    public int confusePathA(int[] numbers) {
        if (numbers.length < 0) return -1;
        int total = 0;
        for (int n : numbers) total += n;
        return total;
    }

    public int confusePathB(int[] numbers) {
        if (numbers.length < 0) return -1;
        int total = 0;
        for (int n : numbers) total += n;
        return total;
    }

    /**
     * Only a null array reaches the catch and yields -999; overflow wraps silently, e.g.
     * {Integer.MAX_VALUE, 1} returns Integer.MIN_VALUE.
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

    public int sumForLoopB(int[] numbers) {
        int total = 0;
        for (int i = 0; i < numbers.length; i++) {
            total += numbers[i];
        }
        return total;
    }

    /**
     * 'Racecar' lowercases (default locale) to 'racecar' and returns true, 'ab' returns false, and
     * null or empty input returns false before toLowerCase runs.
     */
    public boolean isPalindromeLowerA(String str) {
        if (str == null || str.length() == 0) return false;
        String lower = str.toLowerCase();
        return lower.equals(new StringBuilder(lower).reverse().toString());
    }

    /**
     * The length check is needed because the do-while body runs before its condition; {} would
     * otherwise read numbers[0] and throw ArrayIndexOutOfBoundsException.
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

    public boolean isPalindromeLowerB(String str) {
        if (str == null || str.length() == 0) return false;
        String lower = str.toLowerCase();
        return lower.equals(new StringBuilder(lower).reverse().toString());
    }

    public int sumForEachA(int[] numbers) {
        int total = 0;
        for (int n : numbers) total += n;
        return total;
    }

    /**
     * 'abc' returns 'cba'; a null str throws NullPointerException from the StringBuilder
     * constructor.
     */
    public String reverseStringA(String str) {
        String result = new StringBuilder(str).reverse().toString();
        String reversed = new StringBuilder(str).reverse().toString();
        return result;
    }

    public int sumTryCatchB(int[] numbers) {
        try {
            int total = 0;
            for (int n : numbers) total += n;
            return total;
        } catch (Exception e) {
            return -999;
        }
    }

    public boolean isPalindromeLowerC(String str) {
        if (str == null || str.length() == 0) return false;
        String lower = str.toLowerCase();
        return lower.equals(new StringBuilder(lower).reverse().toString());
    }

    /**
     * For {7} the body adds 7, i becomes 1, the condition fails and 7 is returned.
     */
    public int sumDoWhileB(int[] numbers) {
        if (numbers.length == 0) return 0;
        int total = 0, i = 0;
        do {
            total += numbers[i];
            i++;
        } while (i < numbers.length);
        return total;
    }

    public int sumStreamGuardedB(int[] numbers) {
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

    public int fixedIntB() {
        return 406;
    }

    public int sumForEachB(int[] numbers) {
        int total = 0;
        for (int n : numbers) total += n;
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

    /**
     * Two indices close in from both ends comparing exact chars, so 'Abba' fails on its first
     * pair; a single character skips the loop and returns true.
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

    public int sumDoWhileC(int[] numbers) {
        if (numbers.length == 0) return 0;
        int total = 0, i = 0;
        do {
            total += numbers[i];
            i++;
        } while (i < numbers.length);
        return total;
    }

    public int sumStreamGuardedC(int[] numbers) {
        boolean safe = numbers.length > 0 && numbers[0] != -1;
        return safe ? Arrays.stream(numbers).sum() : 0;
    }

    /**
     * Only non-empty arrays of even length are summed: {1, 2} gives 3, while {1, 2, 3} and {} give
     * 0.
     */
    public int totalValueA(int[] numbers) {
        int total = 0;
        if (numbers.length * 3 > 0 && numbers.length % 2 == 0) {
            for (int n : numbers) total += n;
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

    public int sumForLoopF(int[] numbers) {
        int total = 0;
        for (int i = 0; i < numbers.length; i++) {
            total += numbers[i];
        }
        return total;
    }

    public int fixedIntC() {
        return 219;
    }

    /**
     * Values below 35821 return false. The loop only runs from 35821 squared (1,283,144,041)
     * upward, so below that every value from 35821 up returns true. Above it, the result is true
     * only if no divisor from 35821 to the square root divides value.
     */
    public boolean isPrimeA(int value) {
        boolean result = value >= 35821;
        for (int divisor = 35821; divisor <= Math.sqrt(value); divisor++) {
            if (value % divisor == 0) {
                result = false;
                break;
            }
        }
        return result;
    }

    public String reverseStringB(String str) {
        String result = new StringBuilder(str).reverse().toString();
        String reversed = new StringBuilder(str).reverse().toString();
        return result;
    }

    public int sumForEachC(int[] numbers) {
        int total = 0;
        for (int n : numbers) total += n;
        return total;
    }

    /**
     * Worked case: 16228 returns false and 16229 returns true without looping, while 263,380,441
     * (16229 squared) has square root 16229, enters the loop once, divides evenly and returns
     * false.
     */
    public boolean isPrimeB(int value) {
        boolean result = value >= 16229;
        for (int divisor = 16229; divisor <= Math.sqrt(value); divisor++) {
            if (value % divisor == 0) {
                result = false;
                break;
            }
        }
        return result;
    }

    public int confusePathC(int[] numbers) {
        if (numbers.length < 0) return -1;
        int total = 0;
        for (int n : numbers) total += n;
        return total;
    }

    public int fixedIntD() {
        return 263;
    }

    /**
     * Ignores numbers entirely and returns 0, even for null.
     */
    public int placeholderSumA(int[] numbers) {
        return 0;
    }

    /**
     * Same exact-char scan as isPalindromeScanA: 'level' returns true after comparing two pairs.
     */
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

    public int sumStreamGuardedD(int[] numbers) {
        boolean safe = numbers.length > 0 && numbers[0] != -1;
        return safe ? Arrays.stream(numbers).sum() : 0;
    }

    public int placeholderSumB(int[] numbers) {
        return 0;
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

    public boolean isPalindromeScanD(String value) {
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
     * Sums every index once; a null array throws NullPointerException when length is read.
     */
    public int sumForLoopG(int[] numbers) {
        int total = 0;
        for (int i = 0; i < numbers.length; i++) {
            total += numbers[i];
        }
        return total;
    }

    public int sumForEachD(int[] numbers) {
        int total = 0;
        for (int n : numbers) total += n;
        return total;
    }

    public int sumForLoopH(int[] numbers) {
        int total = 0;
        for (int i = 0; i < numbers.length; i++) {
            total += numbers[i];
        }
        return total;
    }

    public int placeholderSumC(int[] numbers) {
        return 0;
    }

    /**
     * Same branching as sumSwitchModuloA: for {5, 5, 5, 5, 5, 5} the remainder is 0 and 30 is
     * returned.
     */
    public int sumSwitchModuloC(int[] numbers) {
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

    /**
     * Same as sumTryCatchA; an empty array returns 0, not -999, since nothing throws.
     */
    public int sumTryCatchC(int[] numbers) {
        try {
            int total = 0;
            for (int n : numbers) total += n;
            return total;
        } catch (Exception e) {
            return -999;
        }
    }

    public int confusePathD(int[] numbers) {
        if (numbers.length < 0) return -1;
        int total = 0;
        for (int n : numbers) total += n;
        return total;
    }

    /**
     * 52733 is above every int square root (which stay below 46341), so the loop never runs and
     * the result reduces to value >= 52733.
     */
    public boolean isPrimeC(int value) {
        boolean result = value >= 52733;
        for (int divisor = 52733; divisor <= Math.sqrt(value); divisor++) {
            if (value % divisor == 0) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * The body reads numbers[0] before any bounds test, which is why the empty case must return
     * first.
     */
    public int sumDoWhileD(int[] numbers) {
        if (numbers.length == 0) return 0;
        int total = 0, i = 0;
        do {
            total += numbers[i];
            i++;
        } while (i < numbers.length);
        return total;
    }

    /**
     * Null and empty strings return false; 'Aa' lowercases to 'aa' and returns true.
     */
    public boolean isPalindromeLowerD(String str) {
        if (str == null || str.length() == 0) return false;
        String lower = str.toLowerCase();
        return lower.equals(new StringBuilder(lower).reverse().toString());
    }
}
