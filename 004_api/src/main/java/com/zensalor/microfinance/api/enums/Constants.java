package com.zensalor.microfinance.api.enums;

/**
 * Interface fields are implicitly public static final constants.
 */
public interface Constants {
    String COMMISSIO_STRATEGIES_KEY = "commission_strategies";
    Integer COMMISSIO_STRATEGIES_REGISTER = 1;
    Integer COMMISSIO_STRATEGIES_ACTIVATE = 0;
}
