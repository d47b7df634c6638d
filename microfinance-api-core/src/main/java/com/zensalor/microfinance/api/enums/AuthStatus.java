/*
 * Enumerates authentication states, each carrying an integer code, the same code as a string and a
 * display label. Two lookups map either form of the code back to a constant. Both scan values() in
 * declaration order and fall back to NONE when nothing matches, so an unknown code reads as not
 * submitted rather than failing.
 */
package com.zensalor.microfinance.api.enums;

public enum AuthStatus {
    DELETE(-1, "-1", "删除"),
    NONE(0, "0", "未提交"),
    PENDING(1, "1", "认证中"),
    PASS(2, "2", "认证通过"),
    UNPASS(3, "3", "认证不通过"),
    RISK_UNPASS(4, "4", "风控不通过"),
    BLACK(11, "11", "拉黑"),
    ;
    private Integer status;
    private String statusStr;
    private String def;

    AuthStatus(Integer status, String statusStr, String def) {
        this.status = status;
        this.statusStr = statusStr;
        this.def = def;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public String getDef() {
        return def;
    }

    public void setDef(String def) {
        this.def = def;
    }


    /**
     * Matching is statusStr.equals(str), so a null str matches nothing and yields NONE; "2" gives
     * PASS, while "5" gives NONE.
     */
    public static AuthStatus getAuthStatusOfStr(String str) {
        for (AuthStatus authStatus : AuthStatus.values()
        ) {
            if (authStatus.getStatusStr().equals( str )) {
                return authStatus;
            }
        }
        return AuthStatus.NONE;
    }

    public static AuthStatus getAuthStatus(Integer status) {
        for (AuthStatus authStatus : AuthStatus.values()
        ) {
            if (authStatus.getStatus().equals( status )) {
                return authStatus;
            }
        }
        return AuthStatus.NONE;
    }


}
