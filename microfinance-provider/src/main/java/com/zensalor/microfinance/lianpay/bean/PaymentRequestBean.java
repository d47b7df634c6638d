/*
 * Adds the payment's own fields to the signed envelope: order time, amount, card number, account
 * name, card flag, order info, memo and notify address, all Strings. The inherited sign is taken
 * over the other fields. Setting any of them after signing therefore leaves the signature stale.
 */
package com.zensalor.microfinance.lianpay.bean;

/**
 * Instant payment (disbursement) request; signed, then sent encrypted as pay_load.
 */
public class PaymentRequestBean extends SignedRequestBean {
    private static final long serialVersionUID = 1L;

    private String dt_order;
    /**
     * The amount is kept as text, so the exact decimal form that is signed is the form that is
     * sent.
     */
    private String money_order;
    /**
     * As a String, the card number keeps its leading zeros.
     */
    private String card_no;
    private String acct_name;
    private String flag_card;
    private String info_order;
    private String memo;
    private String notify_url;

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

    public String getCard_no() {
        return card_no;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public String getAcct_name() {
        return acct_name;
    }

    public void setAcct_name(String acct_name) {
        this.acct_name = acct_name;
    }

    public String getFlag_card() {
        return flag_card;
    }

    public void setFlag_card(String flag_card) {
        this.flag_card = flag_card;
    }

    public String getInfo_order() {
        return info_order;
    }

    public void setInfo_order(String info_order) {
        this.info_order = info_order;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }
}
