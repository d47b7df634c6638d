/*
 * Declares a paged lookup of late fees filtered by loan id and customer id.
 */
package com.zensalor.microfinance.api.service;

import com.zensalor.microfinance.api.domain.LateFee;

import java.util.List;

public interface LateFeeService {
    List<LateFee> getLateFees(Integer loanId, Integer customerId, Integer pageNum, Integer pageSize);
}
