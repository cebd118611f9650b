/*
 * Does double arithmetic through BigDecimal.valueOf, which uses each double's shortest decimal
 * text. So mul(0.1, 3) gives 0.3 and not 0.30000000000000004.
 */
package com.fenmetix.libopensdk.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money arithmetic without binary floating-point drift.
 */
public class NumUtil {

    public static double mul(double v1, double v2) {
        return BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static double sub(double v1, double v2) {
        return BigDecimal.valueOf(v1).subtract(BigDecimal.valueOf(v2)).doubleValue();
    }

    /**
     * Rounded half up to 2 decimals.
     */
    public static double div(double v1, double v2) {
        // Throws ArithmeticException when v2 is 0. Otherwise 10 divided by 3 gives 3.33 and 2
        // divided by 3 gives 0.67.
        return BigDecimal.valueOf(v1).divide(BigDecimal.valueOf(v2), 2, RoundingMode.HALF_UP).doubleValue();
    }
}
