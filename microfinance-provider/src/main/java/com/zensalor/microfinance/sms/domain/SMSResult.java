package com.zensalor.microfinance.sms.domain;

/**
 * Answer of the dev SMS channel; code 0 when the message was accepted.
 */
public class SMSResult {
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
