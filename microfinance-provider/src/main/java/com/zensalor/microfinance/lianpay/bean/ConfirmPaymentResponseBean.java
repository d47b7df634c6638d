/*
 * Holds the return code and message of a confirmation as Strings with plain getters and setters;
 * unlike the request, it has no signature field.
 */
package com.zensalor.microfinance.lianpay.bean;

import java.io.Serializable;

/**
 * Answer to a payment confirmation.
 */
public class ConfirmPaymentResponseBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String ret_code;
    private String ret_msg;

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
}
