/*
 * Carries the four values a bank card check compares: id number, holder name, card number and the
 * mobile number registered to the card. All are Strings with plain getters and setters, and none
 * are validated.
 */
package com.zensalor.microfinance.domain.udcredit;

import java.io.Serializable;

/**
 * Bank card four-element check: id number, name, card number and reserved mobile.
 */
public class BankCardRequest implements Serializable {
    private static final long serialVersionUID = 1L;

    private String idNo;
    private String idName;
    /**
     * The card number is kept as text, so leading zeros and long lengths stay exact.
     */
    private String bankCardNo;
    private String mobile;

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getIdName() {
        return idName;
    }

    public void setIdName(String idName) {
        this.idName = idName;
    }

    public String getBankCardNo() {
        return bankCardNo;
    }

    public void setBankCardNo(String bankCardNo) {
        this.bankCardNo = bankCardNo;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
