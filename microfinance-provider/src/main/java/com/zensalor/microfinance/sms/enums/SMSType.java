package com.zensalor.microfinance.sms.enums;

/**
 * SMS channel, as stored with each verification code and chosen by the sms_type config.
 */
public enum SMSType {
    DEVELOP(0),
    MYSUBMAIL(1);

    private final int code;

    SMSType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
