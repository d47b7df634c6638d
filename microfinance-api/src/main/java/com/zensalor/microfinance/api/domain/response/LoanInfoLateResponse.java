/*
 * Holds one late-fee entry of a loan: a date, a description and the fee amount. It is a plain bean
 * with no logic, and the fee is a double, so it carries floating-point rounding.
 */
package com.zensalor.microfinance.api.domain.response;

import java.util.Date;

/**
 * One late-fee entry of a loan.
 */
public class LoanInfoLateResponse {
    private Date date;
    private String desc;
    private double fee;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public double getFee() {
        return fee;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }
}
