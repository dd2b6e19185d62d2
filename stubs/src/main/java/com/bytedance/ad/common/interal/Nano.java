package com.bytedance.ad.common.interal;

/**
 * Stand-in for a ByteDance SDK's native id reader; its native library is not here, so it reads
 * nothing and gives 24 zeros.
 */
public class Nano {
    public int[] n() {
        return new int[24];
    }
}
