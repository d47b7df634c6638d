package com.zensalor.microfinance.api.service;

import com.alibaba.fastjson.JSONObject;
import com.zensalor.microfinance.api.domain.OrderLianlianRepayment;

public interface OrderLianlianRepaymentService  {
    boolean createOrder(Integer type, Integer status, String payId, double amount, Integer customerId);

    OrderLianlianRepayment getLastOrder(Integer amount, Integer type, double payAmount, Integer loanId);

    OrderLianlianRepayment getOrder(String payId);

    /**
     * Unlike the Alipay variant, the first argument here is an id, not a status.
     */
    boolean updateOrder(Integer id, JSONObject response);
}
