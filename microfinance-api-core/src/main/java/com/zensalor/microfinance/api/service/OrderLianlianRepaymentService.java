/*
 * Declares repayment orders that are created under an order number, fetched by number or by
 * customer, loan, amount and type, and updated by id from JSON.
 */
package com.zensalor.microfinance.api.service;

import com.alibaba.fastjson.JSONObject;
import com.zensalor.microfinance.api.domain.OrderLianlianRepayment;

public interface OrderLianlianRepaymentService  {
    boolean createOrder(Integer customerId, Integer loanId, String orderNo, double money, Integer type);

    OrderLianlianRepayment getLastOrder(Integer customerId, Integer loanId, double money, Integer type);

    OrderLianlianRepayment getOrder(String orderNo);

    boolean updateOrder(Integer id, JSONObject response);
}
