/*
 * Declares the customer account contract. Customers are looked up by mobile, id or ID-card number,
 * and registration and password reset are keyed by mobile. The remaining per-field updates are
 * keyed by customer id and report success as a boolean.
 */
package com.zensalor.microfinance.api.service;

import com.zensalor.microfinance.api.domain.Customer;
import com.zensalor.microfinance.api.enums.AuthStatus;

import java.util.Date;

public interface CustomerService {
    Customer getCustomerByMobile(String mobile);

    Customer getCustomerById(Integer customerId);

    Customer getCustomerByIdCardNumber(String idCardNumber);

    Customer registerCustomer(String mobile, String password);

    boolean forgetPassword(String mobile, String password);

    boolean updateCustomerAvatar(Integer customerId, String url);

    boolean updateCustomerLoanUse(Integer customerId);

    /**
     * Like updateCustomerLoanUse and updateCustomerStatus, this takes only the id, so the caller
     * does not supply the new value.
     */
    boolean updateCustomerLoanTimes(Integer customerId);

    boolean updateCustomerPassword(Integer customerId, String password);

    /**
     * Takes an AuthStatus together with the name, age, gender and ID number, so one call supplies
     * both the verification status and the identity fields.
     */
    boolean updateCustomerIDCard(Integer customerId, AuthStatus status, String name, Integer age, String gender, String idNumber);

    /**
     * isBlack is a plain Integer flag, not a boolean.
     */
    boolean updateCustomerIsBlack(Integer customerId, Integer isBlack);

    boolean updateCustomerLoanLimit(Integer customerId, Integer loanLimit);

    /**
     * 设置用户最近的登录的时间
     */
    boolean updateLastLoginTime(Integer customerId, Date lastLoginTime, Date activeTime);

    boolean updateCustomerStatus(Integer customerId);
}
