package com.zensalor.microfinance.lianpay.bean;

import java.io.Serializable;

/**
 * Confirmation of a payment held in CHECK (suspected duplicate).
 */
public class ConfirmPaymentRequestBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String oid_partner;
    private String api_version;
    private String sign_type;
    private String sign;
    private String no_order;
    private String confirm_code;
    private String notify_url;

    public String getOid_partner() {
        return oid_partner;
    }

    public void setOid_partner(String oid_partner) {
        this.oid_partner = oid_partner;
    }

    public String getApi_version() {
        return api_version;
    }

    public void setApi_version(String api_version) {
        this.api_version = api_version;
    }

    public String getSign_type() {
        return sign_type;
    }

    public void setSign_type(String sign_type) {
        this.sign_type = sign_type;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getNo_order() {
        return no_order;
    }

    public void setNo_order(String no_order) {
        this.no_order = no_order;
    }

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
