package com.zensalor.microfinance.api.service;

import com.alibaba.fastjson.JSONObject;
import com.zensalor.microfinance.api.domain.OrderAlipayRepayment;

public interface OrderAlipayRepaymentService  {
    boolean createOrder(Integer type, Integer status, String payId, double amount, Integer customerId);

    OrderAlipayRepayment getLastOrder(Integer status, Integer type, double amount,Integer loanId);

    OrderAlipayRepayment getOrder(String payId);

    /**
     * No order id or payId is passed, so the order can be found only from the response.
     */
    boolean updateOrder(Integer status, JSONObject response);
}
