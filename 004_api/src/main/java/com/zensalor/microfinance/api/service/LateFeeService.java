package com.zensalor.microfinance.api.service;

import com.zensalor.microfinance.api.domain.LateFee;

import java.util.List;

public interface LateFeeService {
    /**
     * Paged by both pageSize and pageNo, unlike ApprovalService.getApprovals.
     */
    List<LateFee> getLateFees(Integer customerId, Integer loanId, Integer pageSize, Integer pageNo);
}
