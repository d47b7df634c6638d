/*
 * Holds the answer to a balance query: the return code and message, partner id, signature type and
 * signature behind getters and setters, and the balance as a String. BalanceLianLianInfo copies
 * its values from this bean.
 */
package com.zensalor.microfinance.domain.lianpay;

import java.io.Serializable;

/**
 * LianLian's answer to a balance query; amt_balance is read directly as a public field.
 */
public class QueryBalanceResponseBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String ret_code;
    private String ret_msg;
    private String oid_partner;
    private String sign_type;
    private String sign;
    /**
     * Public and without accessors, unlike every other field here, so BalanceLianLianInfo reads it
     * directly rather than through a getter.
     */
    public String amt_balance;

    public String getRet_code() {
        return ret_code;
    }

    public void setRet_code(String ret_code) {
        this.ret_code = ret_code;
    }

    public String getRet_msg() {
        return ret_msg;
    }

    public void setRet_msg(String ret_msg) {
        this.ret_msg = ret_msg;
    }

    public String getOid_partner() {
        return oid_partner;
    }

    public void setOid_partner(String oid_partner) {
        this.oid_partner = oid_partner;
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
