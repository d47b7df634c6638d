/*
 * Contract for Alipay repayment orders: create one, find a recent matching one, look one up by
 * order number, and store its payment notification.
 */
package com.zensalor.microfinance.api.service;

import com.alibaba.fastjson.JSONObject;
import com.zensalor.microfinance.api.domain.OrderAlipayRepayment;

public interface OrderAlipayRepaymentService  {
    boolean createOrder(Integer customerId, Integer loanId, String orderNo, double money, Integer type);

    OrderAlipayRepayment getLastOrder(Integer customerId, Integer loanId, double money, Integer type);

    OrderAlipayRepayment getOrder(String orderNo);

    boolean updateOrder(Integer id, JSONObject response);
}
