/*
 * Holds the borrowing terms shown before a loan: the allowed money range, the cycle, the interest
 * rate, the management expense and the bank card the money goes to. It is a plain bean, so nothing
 * here checks that minMoney is at most maxMoney.
 */
package com.zensalor.microfinance.api.domain.response;

/**
 * Borrowing terms offered to the user: range, cycle, rates and the card paid to.
 */
public class RateResponse {
    private double minMoney;
    private double maxMoney;
    private Integer cycle;
    private double interestRate;
    private double managementExpense;
    /**
     * The card number is a String, so leading zeros and long digit runs are kept exactly, which a
     * numeric type would lose.
     */
    private String bankCardNumber;

    public double getMinMoney() {
        return minMoney;
    }

    public void setMinMoney(double minMoney) {
        this.minMoney = minMoney;
    }

    public double getMaxMoney() {
        return maxMoney;
    }

    public void setMaxMoney(double maxMoney) {
        this.maxMoney = maxMoney;
    }

    public Integer getCycle() {
        return cycle;
    }

    public void setCycle(Integer cycle) {
        this.cycle = cycle;
    }

    public double getInterestRate() {
        return interestRate;
    }

    public void setInterestRate(double interestRate) {
        this.interestRate = interestRate;
    }

    public double getManagementExpense() {
        return managementExpense;
    }

    public void setManagementExpense(double managementExpense) {
        this.managementExpense = managementExpense;
    }

    public String getBankCardNumber() {
        return bankCardNumber;
    }

    public void setBankCardNumber(String bankCardNumber) {
        this.bankCardNumber = bankCardNumber;
    }
}
