/*
 * Adds a confirm code and a notify address to the signed envelope it extends, so a confirmation
 * also carries the partner, version, order number and signature from SignedRequestBean.
 */
package com.zensalor.microfinance.lianpay.bean;

/**
 * Confirmation of a payment held in CHECK (suspected duplicate).
 */
public class ConfirmPaymentRequestBean extends SignedRequestBean {
    private static final long serialVersionUID = 1L;

    private String confirm_code;
    private String notify_url;

    public String getConfirm_code() {
        return confirm_code;
    }

    public void setConfirm_code(String confirm_code) {
        this.confirm_code = confirm_code;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }
}
