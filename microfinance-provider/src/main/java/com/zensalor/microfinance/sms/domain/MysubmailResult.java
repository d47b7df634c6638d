package com.zensalor.microfinance.sms.domain;

/**
 * Answer of the Submail gateway; status "success" when the message was accepted.
 */
public class MysubmailResult {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
