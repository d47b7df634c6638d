package com.zensalor.microfinance.lianpay.bean;

/**
 * Payment status query, sent as signed plain JSON.
 */
public class QueryPaymentRequestBean extends SignedRequestBean {
    private static final long serialVersionUID = 1L;
}
