package com.zensalor.microfinance.service;

import com.zensalor.microfinance.domain.OrderLianlianPay;

import java.util.List;

/**
 * Persistence operations for Lianlian pay orders, looked up by order number or loan id.
 */
public interface OrderLianlianPayService {

	boolean createOrder(Integer userId, Integer loanId, String buyerName, String buyerAccount, String paymenent, double money, String shortenName, String ipAddress);

	boolean updateOrder(String orderNo, String outTradeNo2, String result_pay, String time_end, String json, String pay_info_pay_status);

	boolean updateOrderNotice(String orderNo, String outTradeNo2, String result_pay, String time_end, String json);

	OrderLianlianPay getOrder(String orderNo);

	OrderLianlianPay getOrderByLoanId(Integer loanId);

	List<OrderLianlianPay> getOrderLianlianPayOfNoReconciliation();
}
