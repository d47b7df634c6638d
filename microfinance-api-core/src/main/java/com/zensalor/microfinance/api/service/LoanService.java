/*
 * Declares loan operations. AutoReleaseServer uses updateStatus to set a loan to APPROVAL_PASS
 * before it writes the release record and requests payment.
 */
package com.zensalor.microfinance.api.service;

import com.zensalor.microfinance.api.domain.Loan;
import com.zensalor.microfinance.api.enums.LoanStatus;

import java.util.List;

public interface LoanService {
    List<Loan> getLoans(Integer customerId, Integer type, Integer pageNum, Integer pageSize);

    Loan getLoanById(Integer loanId);

    /**
     * The amount is a primitive double, so it cannot be null.
     */
    Loan postLoan(Integer customerId, String orderNo, double money, String sign);

    boolean repaymentStatus(Integer loanId,LoanStatus loanStatus);

    boolean repayment(Integer loanId, LoanStatus loanStatus);

    Loan renewLoan(Integer customerId, Integer loanId);

    boolean updateStatus(Integer loanId, LoanStatus loanStatus);

}
