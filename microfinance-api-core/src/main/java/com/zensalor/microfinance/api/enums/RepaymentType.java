package com.zensalor.microfinance.api.enums;

/**
 * Kind of repayment: the full amount, or the fees only to renew the loan.
 */
public enum RepaymentType {
    NONE(0, "无"),
    REPAYMENT(1, "全额还款"),
    RENEW(2, "续借");

    private final Integer type;
    private final String name;

    RepaymentType(Integer type, String name) {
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
     * The repayment type with this number, or null when none has it.
     */
    public static RepaymentType getRepayment(Integer type) {
        for (RepaymentType repaymentType : values()) {
            if (repaymentType.type.equals(type)) {
                return repaymentType;
            }
        }
        return null;
    }
}
