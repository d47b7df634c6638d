/*
 * Loan lookup by id, status and remark updates, and an applied-money sum for a user and loan.
 */
package com.zensalor.microfinance.service;

import com.zensalor.microfinance.domain.Loan;

public interface LoanService {

	Loan getLoan(Integer id);

	int updateStatus(Integer id, Integer newState, String message);

	long getLoanApplyMoneySum(Integer userId,Integer loanId);
}
