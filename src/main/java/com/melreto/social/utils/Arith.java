/*
 * Multiplies doubles through BigDecimals built from their decimal strings. For example, 0.1 times
 * 3 gives 0.3, not 0.30000000000000004.
 */
package com.melreto.social.utils;

import java.math.BigDecimal;

/**
 * 精确的小数运算
 */
public class Arith {

    public static double mul(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
    }
}
