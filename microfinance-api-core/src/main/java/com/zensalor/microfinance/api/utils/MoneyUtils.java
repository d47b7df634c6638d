/*
 * Shared Integer constants for loan products, read as static fields.
 */
package com.zensalor.microfinance.api.utils;

public class MoneyUtils {
    // 产品借贷周期
    public final static Integer CYCLE = 7;
    // 产品借贷最小金额
    public final static Integer MIN_MONEY = 500;
}
