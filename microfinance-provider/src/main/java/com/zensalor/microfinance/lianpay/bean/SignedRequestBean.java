/*
 * Holds the fields shared by the signed gateway requests; the payment, confirmation and status
 * query beans extend it. Being abstract, it is never sent on its own. Subclasses add fields, and
 * sign must be set last, after every other field, inherited or added, holds its final value.
 */
package com.zensalor.microfinance.lianpay.bean;

import java.io.Serializable;

/**
 * The envelope of every request to the LianLian gateway: merchant, API version, the order it
 * names and the signature over the other fields.
 */
public abstract class SignedRequestBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String oid_partner;
    private String api_version;
    private String sign_type;
    private String sign;
    /**
     * no_order is kept here, so every request subclass names an order.
     */
    private String no_order;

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
}
