/*
 * Modular helpers whose results stay in [0, mod) for a positive modulus, used to find the last
 * value of an arithmetic progression that does not pass a bound.
 */
package math;

public abstract class CyclicMath {
    public static final int floorMod(int k1, int k2) {
        int mod = k1 % k2;
        // Shifts a negative remainder into range: -7 % 3 is -1, which gives 2.
        return mod < 0 ? mod + k2 : mod;
    }

    public static final long floorModLong(long k1, long k2) {
        long mod = k1 % k2;
        return mod < 0 ? mod + k2 : mod;
    }

    public static final long cyclicDistanceLong(long a, long b, long mod) {
        return floorModLong(floorModLong(a, mod) - floorModLong(b, mod), mod);
    }

    public static final int cyclicDistance(int a, int b, int mod) {
        return floorMod(floorMod(a, mod) - floorMod(b, mod), mod);
    }

    /**
     * 从 start 按 step 前进、不越过 end 时能到达的最后一个值
     */
    public static final int stepTowards(int start, int end, int step) {
        if (step > 0) {
            if (start < end) {
                // Example: start 0, end 10, step 3 gives 10 - ((10 - 0) mod 3) = 9, the last of 0,
                // 3, 6, 9.
                return end - cyclicDistance(end, start, step);
            }
        } else if (step < 0) {
            if (start > end) {
                // Example: start 10, end 0, step -3 gives 0 + 1 = 1, the last of 10, 7, 4, 1.
                return end + cyclicDistance(start, end, -step);
            }
        } else {
            throw new IllegalArgumentException("Step is zero.");
        }
        // When start is already at or beyond end in the step's direction, end itself is returned.
        return end;
    }

    /**
     * 从 start 按 step 前进、不越过 end 时能到达的最后一个值
     */
    public static final long stepTowardsLong(long start, long end, long step) {
        if (step > 0) {
            if (start < end) {
                return end - cyclicDistanceLong(end, start, step);
            }
        } else if (step < 0) {
            if (start > end) {
                return end + cyclicDistanceLong(start, end, -step);
            }
        } else {
            throw new IllegalArgumentException("Step is zero.");
        }
        return end;
    }

}
