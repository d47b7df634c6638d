package com.zensalor.microfinance.api.domain.config;

/**
 * One step of OnlineAuthConfig: a Huabei limit (yuan) and the loan limit it earns.
 */
public class LimitConfig {
    private Integer flowerLimit;
    private Integer loanLimit;

    public Integer getFlowerLimit() {
        return flowerLimit;
    }

    public void setFlowerLimit(Integer flowerLimit) {
        this.flowerLimit = flowerLimit;
    }

    public Integer getLoanLimit() {
        return loanLimit;
    }

    public void setLoanLimit(Integer loanLimit) {
        this.loanLimit = loanLimit;
    }
}
