package com.zensalor.microfinance.enums;

/**
 * Status of an Alipay merchant account; only usable accounts take repayment orders.
 */
public enum AlipayAccountStatus {
    UNUSABLE(0, "停用"),
    UAABLE(1, "可用");

    private final Integer type;
    private final String info;

    AlipayAccountStatus(Integer type, String info) {
        this.type = type;
        this.info = info;
    }

    public Integer getType() {
        return type;
    }

    public String getInfo() {
        return info;
    }
}
