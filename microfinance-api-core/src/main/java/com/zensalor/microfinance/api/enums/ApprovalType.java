package com.zensalor.microfinance.api.enums;

/**
 * What an approval message is about; the value names it in the message text.
 */
public enum ApprovalType {
    IDCARD(1, "实名认证"),
    BANKCARD(2, "银行卡认证");

    private final Integer type;
    private final String value;

    ApprovalType(Integer type, String value) {
        this.type = type;
        this.value = value;
    }

    public Integer getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
