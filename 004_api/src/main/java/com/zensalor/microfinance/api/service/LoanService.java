package com.zensalor.microfinance.api.service;

import com.zensalor.microfinance.api.domain.Loan;
import com.zensalor.microfinance.api.enums.LoanStatus;

import java.util.List;

public interface LoanService {
    List<Loan> getLoans(Integer customerId, Integer pageNo, Integer pageSize, Integer loanType);

    Loan getLoanById(Integer loanId);

    /**
     * The amount is a primitive double, so it cannot be null.
     */
    Loan postLoan(Integer customerId, String bankCardNo, double amount, String remark);

    boolean repaymentStatus(Integer loanId,LoanStatus loanStatus);

    boolean repayment(Integer loanId, LoanStatus oldLoanStatus);

    Loan renewLoan(Integer oldLoanId, Integer status);

    /**
     * The LoanStatus parameter is named registerd but accepts any status.
     */
    boolean updateStatus(Integer loanId, LoanStatus registerd);

}
