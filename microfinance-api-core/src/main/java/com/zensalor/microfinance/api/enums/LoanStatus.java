/*
 * Pairs each detailed loan status code with a coarser tag code and tag name, so several states
 * collapse into one tag. APPROVAL_PENDING and APPROVAL_PASS both map to tag 0, and LOAN_SUCESS and
 * REPAYMENT_FAILURE both map to tag 1.
 */
package com.zensalor.microfinance.api.enums;

public enum LoanStatus {
    NONE(-1, "未知",-1,"错误"),
    APPROVAL_PENDING(0, "待审核",0,"申请中"),
    APPROVAL_PASS(1,"审核通过",0,"申请中"),
    APPROVAL_UNPASS(2,"审核不通过",2,"申请失败"),
    LOAN_SUCESS(3,"放款成功",1,"待还款"),
    LOAN_FAILURE(4,"放款失败",5,"放款失败"),
    REPAYMENT_SUCESS(5,"还款成功",3,"已还款"),
    REPAYMENT_FAILURE(6,"还款失败",1,"待还款"),
    RENEW(7,"续借",4,"已续借"),
    ;

    private Integer code;
    private String name;
    private Integer tagCode;
    private String tagName;

    LoanStatus(Integer code, String name,Integer tagCode,String tagName ) {
        this.code = code;
        this.name = name;
        this.tagCode = tagCode;
        this.tagName=tagName;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getTagCode() {
        return tagCode;
    }

    public void setTagCode(Integer tagCode) {
        this.tagCode = tagCode;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    /**
     * Scans values() in declaration order using Integer.equals. A null or unmatched code, such as
     * 8, falls back to NONE, whose code and tag code are both -1.
     */
    public static LoanStatus getLoanStatusByCode(Integer code) {
        for (LoanStatus loanStatus : LoanStatus.values()
                ) {
            if (loanStatus.getCode().equals( code )) {
                return loanStatus;
            }
        }
        return LoanStatus.NONE;
    }
}
