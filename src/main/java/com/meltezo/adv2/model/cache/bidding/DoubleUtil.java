package com.meltezo.adv2.model.cache.bidding;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Price rounding for bidding.
 */
public final class DoubleUtil {
    private DoubleUtil() {
    }

    /** The value rounded half-up to four decimals, e.g. 2.50005 gives 2.5001. */
    public static Double getDoubleByFour(double value) {
        return BigDecimal.valueOf(value).setScale(4, RoundingMode.HALF_UP).doubleValue();
    }
}
