/*
 * Copies the return code, message, partner id and balance out of a QueryBalanceResponseBean into a
 * Serializable value; with no setters, the fields are fixed once built.
 */
package com.zensalor.microfinance.domain.lianpay;

import java.io.Serializable;

/**
 * The main LianLian account's balance, as read from a balance query answer.
 */
public class BalanceLianLianInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String retCode;
    private String retMsg;
    private String oidPartner;
    private String amtBalance;

    public BalanceLianLianInfo() {
    }

    public BalanceLianLianInfo(QueryBalanceResponseBean response) {
        // A null response leaves all four fields null instead of throwing.
        if (response != null) {
            this.retCode = response.getRet_code();
            this.retMsg = response.getRet_msg();
            this.oidPartner = response.getOid_partner();
            // The response has no getter for amt_balance, so its public field is read directly,
            // and the value stays an unparsed String.
            this.amtBalance = response.amt_balance;
        }
    }

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public String getOidPartner() {
        return oidPartner;
    }

    public String getAmtBalance() {
        return amtBalance;
    }
}
