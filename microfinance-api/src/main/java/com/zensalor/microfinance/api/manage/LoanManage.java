/*
 * Every method answers a Response, so callers read its success flag and message rather than
 * catching errors. Most methods take the user id first. getLoanLates takes the loan id first and
 * the user id second, so its arguments must be passed in that order.
 */
package com.zensalor.microfinance.api.manage;

import com.zensalor.microfinance.api.domain.Response;
import com.zensalor.microfinance.api.domain.request.ContactRequest;

import java.util.List;

/**
 * The user's loans: lists, emergency contacts, terms, borrowing, loan details, repayment and
 * late fees.
 */
public interface LoanManage {

    Response getLoans(Integer userId, Integer type, Integer pageNum, Integer pageSize);

    Response postEmergencyContact(Integer userId, List<ContactRequest> contactRequests);

    Response postEmergencyContactNew(Integer userId, ContactRequest contactRequest);

    Response getRate(Integer userId);

    Response postBorrow(Integer userId, Integer money, String sign);

    Response getLoanInfo(Integer userId, Integer id);

    Response getLoanInfoRepayment(Integer userId, Integer id, Integer type);

    Response getPayment(Integer userId, Integer id, Integer type, Integer payType);

    Response getLoanLates(Integer loanId, Integer userId, Integer pageNum, Integer pageSize);
}
