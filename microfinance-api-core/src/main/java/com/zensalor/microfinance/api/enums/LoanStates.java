/*
 * Lists loan lifecycle states, each with an int code and a display message. getNameByType turns a
 * code back into its message by a linear scan over values().
 */
package com.zensalor.microfinance.api.enums;

public enum LoanStates {

    WAIT(0, "待审核"),
    PASS(1, "审核通过"),
    NOPASS(2, "审核不通过"),

    RELEASESUCCESS(3, "放款成功"),
    RELEASEERROR(4, "放款失败"),

    REPAMENTSUCCESS(5, "还款成功"),
    REPAMENTERROR(6, "还款失败"),

    XUJIE(7, "续借"),

    BAD(8, "坏账");

    private int code;
    private String message;

    LoanStates(int code, String message) {

        this.code = code;
        this.message = message;
    }

    /**
     * @return the code
     */
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * @return the message
     */
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }


    /**
     * Compares primitive ints with ==. An unknown code such as 9 yields the empty string rather
     * than null, so the result can be shown without a null check.
     */
    public static String getNameByType(int code) {
        for (LoanStates type : LoanStates.values()) {
            if (type.getCode() == code) {
                return type.getMessage();
            }
        }
        return "";
    }

}
