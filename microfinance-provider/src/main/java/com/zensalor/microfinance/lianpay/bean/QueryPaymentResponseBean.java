/*
 * Holds the answer to a payment status query: the return code and message, bill id, pay result,
 * settle date, order info and signature, all Strings with plain getters and setters. It carries no
 * order number or amount, so the caller has to match it to the order it queried.
 */
package com.zensalor.microfinance.lianpay.bean;

import java.io.Serializable;

/**
 * Payment status answer; result_pay holds the PaymentStatusEnum value.
 */
public class QueryPaymentResponseBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String ret_code;
    private String ret_msg;
    private String oid_paybill;
    /**
     * Stored as text; turning it into a PaymentStatusEnum constant is left to the caller.
     */
    private String result_pay;
    /**
     * The settle date is kept as text and not parsed into a date.
     */
    private String settle_date;
    private String info_order;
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

    public String getOid_paybill() {
        return oid_paybill;
    }

    public void setOid_paybill(String oid_paybill) {
        this.oid_paybill = oid_paybill;
    }

    public String getResult_pay() {
        return result_pay;
    }

    public void setResult_pay(String result_pay) {
        this.result_pay = result_pay;
    }

    public String getSettle_date() {
        return settle_date;
    }

    public void setSettle_date(String settle_date) {
        this.settle_date = settle_date;
    }

    public String getInfo_order() {
        return info_order;
    }

    public void setInfo_order(String info_order) {
        this.info_order = info_order;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
