/*
 * Binds one asynchronous payment result notice: partner and order identifiers, order time, amount,
 * bill id, pay result, settle date, order info, API version and signature details. Each is held as
 * a String with a plain getter and setter. Nothing is parsed or validated here. The snake_case
 * names match the notice's own keys, so a JSON body can be bound onto the bean by name.
 */
package com.zensalor.microfinance.domain.lianpay;

import java.io.Serializable;

/**
 * Asynchronous payment result notice from LianLian; every field but sign is covered by the signature.
 */
public class BusinessNoticeBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String oid_partner;
    private String no_order;
    private String dt_order;
    /**
     * Text, not a number, so the amount keeps the exact form it had when it was signed.
     */
    private String money_order;
    private String oid_paybill;
    private String result_pay;
    private String settle_date;
    private String info_order;
    private String api_version;
    private String sign_type;
    /**
     * The one field left out of the signed content, so it is dropped when the signed text is
     * rebuilt from the other fields.
     */
    private String sign;

    public String getOid_partner() {
        return oid_partner;
    }

    public void setOid_partner(String oid_partner) {
        this.oid_partner = oid_partner;
    }

    public String getNo_order() {
        return no_order;
    }

    public void setNo_order(String no_order) {
        this.no_order = no_order;
    }

    public String getDt_order() {
        return dt_order;
    }

    public void setDt_order(String dt_order) {
        this.dt_order = dt_order;
    }

    public String getMoney_order() {
        return money_order;
    }

    public void setMoney_order(String money_order) {
        this.money_order = money_order;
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
