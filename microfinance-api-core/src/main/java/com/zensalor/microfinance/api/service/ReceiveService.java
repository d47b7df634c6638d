package com.zensalor.microfinance.api.service;

import com.zensalor.microfinance.api.enums.RepaymentPayType;
import com.zensalor.microfinance.api.enums.RepaymentType;

public interface ReceiveService {
    /**
     * remark, businessNo and outOrderNo are free Strings; the repayment type and pay type are enums.
     */
    boolean createReceive(Integer loanId, Integer status, String remark, RepaymentType repaymentType, RepaymentPayType repaymentPayType, String businessNo, String outOrderNo);
}
