package com.zensalor.microfinance.enums;

/**
 * Status of an Alipay merchant account; only usable accounts (1) take repayment orders.
 */
public enum AlipayAccountStatus {
    UAABLE(1);

    private final Integer type;

    AlipayAccountStatus(Integer type) {
        this.type = type;
    }

    public Integer getType() {
        return type;
    }
}
