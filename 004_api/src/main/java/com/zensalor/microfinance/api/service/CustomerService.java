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

    boolean updateCustomerIDCard(Integer customerId, AuthStatus status, String desc, Integer age, String gender, String birthday);

    boolean updateCustomerIsBlack(Integer customerId, Integer isBlack);

    /**
     * The second parameter is named isBlack, as in updateCustomerIsBlack above.
     */
    boolean updateCustomerLoamLimit(Integer customerId, Integer isBlack);

    /**
     * 设置用户最近的登录的时间
     */
    boolean updateLastLoginTime(Integer customerId, Date oldTime, Date newTime);

    boolean updateCustomerStatus(Integer customerId);
}
