/*
 * Repayment orders are created under an order number, found again by that number or by customer,
 * loan, money and type, then updated from a notification JSON or an edited entity.
 */
package com.zensalor.microfinance.service;

import com.alibaba.fastjson.JSONObject;
import com.zensalor.microfinance.domain.OrderAlipayRepayment;

public interface OrderAlipayRepaymentService {

	boolean createOrder(Integer userId, Integer loanId, String orderNo, double money, Integer type);

	/**
	 * Returns the newest matching order created within the last 25 minutes, or null.
	 */
	OrderAlipayRepayment getLastOrder(Integer userId, Integer loanId, double money, Integer type);

	/**
	 * The value is matched against the stored order number.
	 */
	OrderAlipayRepayment getOrder(String outTradeNo);

	boolean updateOrder(Integer id, JSONObject jsonObject);

    boolean updateOrderAlipayRepayment(OrderAlipayRepayment orderAlipayRepayment);
}
