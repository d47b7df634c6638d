/*
 * Holds the commission strategy key and its two integer values: register is 1 and activate is 0.
 */
package com.zensalor.microfinance.api.enums;

public interface Constants {
    String COMMISSION_STRATEGIES_KEY = "commission_strategies";
    Integer COMMISSION_STRATEGIES_REGISTER = 1;
    Integer COMMISSION_STRATEGIES_ACTIVATE = 0;
}
