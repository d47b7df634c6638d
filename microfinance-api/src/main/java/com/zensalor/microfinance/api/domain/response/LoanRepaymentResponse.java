/*
 * Holds what it costs to repay one released loan. The cost is split into the principal, the
 * management fee, the interest and the late fees, with an overdue count and the amount to pay. It
 * also holds the release and repayment dates and the pay ways offered. Nothing here computes
 * payMoney from the other amounts, so whoever fills the bean must keep them consistent. The nested
 * Repayment class lists each pay way as a type code with a label.
 */
package com.zensalor.microfinance.api.domain.response;

import java.util.Date;
import java.util.List;

/**
 * What a repayment of a released loan costs, and the ways to pay it.
 */
public class LoanRepaymentResponse {

    private String orderNo;
    private double money;
    /**
     * cycle is an Integer, unlike the money fields, so it stays null until it is set; the doubles
     * default to 0.0.
     */
    private Integer cycle;
    private double managementMoney;
    private double interestMoney;
    private double lateFees;
    /**
     * overdue is a plain int count with no unit fixed here. A new object reports 0, and its late
     * fees report 0.0.
     */
    private int overdue;
    private double payMoney;
    private Date releaseTime;
    private Date repaymentTime;
    /**
     * The list stays null until it is set; it is not an empty list, so readers must check for
     * null.
     */
    private List<Repayment> repayments;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public Integer getCycle() {
        return cycle;
    }

    public void setCycle(Integer cycle) {
        this.cycle = cycle;
    }

    public double getManagementMoney() {
        return managementMoney;
    }

    public void setManagementMoney(double managementMoney) {
        this.managementMoney = managementMoney;
    }

    public double getInterestMoney() {
        return interestMoney;
    }

    public void setInterestMoney(double interestMoney) {
        this.interestMoney = interestMoney;
    }

    public double getLateFees() {
        return lateFees;
    }

    public void setLateFees(double lateFees) {
        this.lateFees = lateFees;
    }

    public int getOverdue() {
        return overdue;
    }

    public void setOverdue(int overdue) {
        this.overdue = overdue;
    }

    public double getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(double payMoney) {
        this.payMoney = payMoney;
    }

    public Date getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(Date releaseTime) {
        this.releaseTime = releaseTime;
    }

    public Date getRepaymentTime() {
        return repaymentTime;
    }

    public void setRepaymentTime(Date repaymentTime) {
        this.repaymentTime = repaymentTime;
    }

    public List<Repayment> getRepayments() {
        return repayments;
    }

    public void setRepayments(List<Repayment> repayments) {
        this.repayments = repayments;
    }

    /**
     * A way to pay: the pay type and its label.
     */
    public static class Repayment {
        /**
         * type and typeName are set separately, so nothing here keeps a code and its label
         * matching.
         */
        private Integer type;
        private String typeName;

        public Integer getType() {
            return type;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }
    }
}
