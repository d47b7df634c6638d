package com.zensalor.microfinance.api.enums;

/**
 * How a repayment is paid.
 */
public enum RepaymentPayType {
    LIANLIANPAY(1, "连连支付"),
    ALIPAY(2, "支付宝");

    private final Integer type;
    private final String name;

    RepaymentPayType(Integer type, String name) {
        this.type = type;
        this.name = name;
    }

    public Integer getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    /**
     * The pay type with this number, or null when none has it.
     */
    public static RepaymentPayType getRepayment(Integer type) {
        for (RepaymentPayType payType : values()) {
            if (payType.type.equals(type)) {
                return payType;
            }
        }
        return null;
    }
}
