package com.zensalor.microfinance.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Decimal arithmetic helpers for money amounts.
 */
public class Arith {

    /**
     * Rounds half up to scale decimals, e.g. round(1234.565, 2) is 1234.57.
     */
    public static double round(double value, int scale) {
        return new BigDecimal(Double.toString(value)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }
}
