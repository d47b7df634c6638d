/*
 * Holds the answer to a payment request: the return code and message, partner id, payment bill id,
 * an optional confirm code and a signature. All are Strings with plain getters and setters.
 */
package com.zensalor.microfinance.lianpay.bean;

import java.io.Serializable;

/**
 * Answer to an instant payment request; confirm_code comes with the suspected-duplicate codes.
 */
public class PaymentResponseBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String ret_code;
    private String ret_msg;
    private String oid_partner;
    private String oid_paybill;
    /**
     * Null unless the answer came with a suspected-duplicate code. It is the value a
     * ConfirmPaymentRequestBean carries back in its own confirm_code.
     */
    private String confirm_code;
    /**
     * A response-side signature, separate from the one in SignedRequestBean, since this class does
     * not extend it.
     */
    private String sign;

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

    public String getOid_paybill() {
        return oid_paybill;
    }

    public void setOid_paybill(String oid_paybill) {
        this.oid_paybill = oid_paybill;
    }

    public String getConfirm_code() {
        return confirm_code;
    }

    public void setConfirm_code(String confirm_code) {
        this.confirm_code = confirm_code;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
