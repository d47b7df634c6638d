/*
 * Holds a merchant balance query: the partner id, API version, signature type and signature, all
 * Strings with plain getters and setters. SignedRequestBean has these same four fields plus
 * no_order, but this class does not extend it and has no order field.
 */
package com.zensalor.microfinance.domain.lianpay;

import java.io.Serializable;

/**
 * Merchant balance query sent to LianLian.
 */
public class QueryBalanceRequestBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String oid_partner;
    private String api_version;
    private String sign_type;
    private String sign;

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
}
