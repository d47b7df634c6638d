package com.zensalor.microfinance.api.service;

import com.zensalor.microfinance.api.domain.Approval;
import com.zensalor.microfinance.api.enums.ApprovalType;

import java.util.List;

public interface ApprovalService {

    /**
     * Paged by pageNo only; the page size is not passed in.
     */
    List<Approval> getApprovals(Integer customerId, Integer loanId, Integer pageNo);

    boolean postApproval(Integer customerId, Integer status, ApprovalType type, Integer loanId);

}
