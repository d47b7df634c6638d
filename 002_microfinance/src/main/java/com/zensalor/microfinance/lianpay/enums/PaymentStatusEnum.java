package com.zensalor.microfinance.lianpay.enums;

/**
 * The result_pay values of a LianLian payment.
 */
public enum PaymentStatusEnum {
    PAYMENT_APPLY("APPLY", "付款申请"),
    PAYMENT_CHECK("CHECK", "复核申请"),
    PAYMENT_PROCESSING("PROCESSING", "付款处理中"),
    PAYMENT_SUCCESS("SUCCESS", "付款成功"),
    PAYMENT_FAILURE("FAILURE", "付款失败"),
    PAYMENT_CANCEL("CANCEL", "付款退款"),
    PAYMENT_CLOSED("CLOSED", "付款关闭");

    private final String value;
    private final String desc;

    PaymentStatusEnum(String value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public String getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * The status whose value is this result_pay, or null for an unknown one.
     */
    public static PaymentStatusEnum getPaymentStatusEnumByValue(String value) {
        for (PaymentStatusEnum status : values()) {
            if (status.value.equals(value)) {
                return status;
            }
        }
        return null;
    }
}
