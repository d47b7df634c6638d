package com.zensalor.microfinance.api.domain.config;

/**
 * Daily rates of a loan (loansDto): management fee and interest. The stored values are in
 * 1/10000 and ConfigService scales them; a missing config gives these defaults.
 */
public class LoanConfig {

    private double totUp = 0.005;

    private double dailyInterest = 0.001;

    public double getTotUp() {
        return totUp;
    }

    public void setTotUp(double totUp) {
        this.totUp = totUp;
    }

    public double getDailyInterest() {
        return dailyInterest;
    }

    public void setDailyInterest(double dailyInterest) {
        this.dailyInterest = dailyInterest;
    }
}
