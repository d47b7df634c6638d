package com.zensalor.microfinance.lianpay.enums;

/**
 * The result_pay values of a LianLian payment.
 */
public enum PaymentStatusEnum {
    PAYMENT_APPLY("APPLY"),
    PAYMENT_CHECK("CHECK"),
    PAYMENT_PROCESSING("PROCESSING"),
    PAYMENT_SUCCESS("SUCCESS"),
    PAYMENT_FAILURE("FAILURE"),
    PAYMENT_CANCEL("CANCEL"),
    PAYMENT_CLOSED("CLOSED");

    private final String value;

    PaymentStatusEnum(String value) {
        this.value = value;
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
