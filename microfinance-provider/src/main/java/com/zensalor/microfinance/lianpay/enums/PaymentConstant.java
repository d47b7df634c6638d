package com.zensalor.microfinance.lianpay.enums;

/**
 * Merchant settings of the main LianLian account; PaymentConfig fills the mutable ones at start.
 */
public class PaymentConstant {

    public static final String API_VERSION = "1.0";

    public static final String SIGN_TYPE = "RSA";

    public static String OID_PARTNER;

    public static String BUSINESS_PRIVATE_KEY;

    public static String MD5_KEY;

    public static String PUBLIC_KEY_ONLINE;

    public static String BUSI_PARTNER;

    public static String NOTIFY_URL;

    public static String PAYMENT_NOTIFY_URL;
}
