/*
 * Declares paged listing of a customer's approvals and recording one approval by item id, approval
 * type and integer status.
 */
package com.zensalor.microfinance.api.service;

import com.zensalor.microfinance.api.domain.Approval;
import com.zensalor.microfinance.api.enums.ApprovalType;

import java.util.List;

public interface ApprovalService {

    List<Approval> getApprovals(Integer customerId, Integer pageNum, Integer pageSize);

    boolean postApproval(Integer customerId, Integer itemId, ApprovalType type, Integer status);

}
