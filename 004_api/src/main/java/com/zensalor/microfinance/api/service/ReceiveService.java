package com.zensalor.microfinance.api.service;

import com.zensalor.microfinance.api.enums.RepaymentPayType;
import com.zensalor.microfinance.api.enums.RepaymentType;

public interface ReceiveService {
    /**
     * channel and orderNo are free Strings; the repayment type and pay type are enums.
     */
    boolean createReceive(Integer customerId, Integer loanId, String channel, RepaymentType repaymentType, RepaymentPayType type, String remark, String orderNo);
}
