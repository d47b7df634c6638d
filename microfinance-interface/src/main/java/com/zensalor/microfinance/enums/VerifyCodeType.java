package com.zensalor.microfinance.enums;

/**
 * Purpose of an SMS verification code; the type number is stored with each code.
 */
public enum VerifyCodeType {
    REGISTER(1, "注册"),
    FORGET_PASSWORD(2, "忘记密码");

    private final Integer type;
    private final String info;

    VerifyCodeType(Integer type, String info) {
        this.type = type;
        this.info = info;
    }

    public Integer getType() {
        return type;
    }

    public String getInfo() {
        return info;
    }

    /**
     * The code type with this number, or null when none has it.
     */
    public static VerifyCodeType getVerifyCodeType(Integer type) {
        for (VerifyCodeType verifyCodeType : values()) {
            if (verifyCodeType.type.equals(type)) {
                return verifyCodeType;
            }
        }
        return null;
    }
}
