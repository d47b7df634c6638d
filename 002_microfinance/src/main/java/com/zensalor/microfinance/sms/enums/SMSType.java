package com.zensalor.microfinance.sms.enums;

/**
 * SMS channel, as stored with each verification code and chosen by the sms_type config.
 */
public enum SMSType {
    DEVELOP(0, "开发通道"),
    MYSUBMAIL(1, "赛邮");

    private final int code;
    private final String info;

    SMSType(int code, String info) {
        this.code = code;
        this.info = info;
    }

    public int getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }
}
