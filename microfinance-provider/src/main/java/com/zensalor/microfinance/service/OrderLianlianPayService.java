/*
 * Declares operations that create a Lianlian pay order, write response fields and notice fields
 * onto it by order number, and read orders back by order number, by loan id, or as the set
 * awaiting reconciliation.
 */
package com.zensalor.microfinance.service;

import com.zensalor.microfinance.domain.OrderLianlianPay;

import java.util.List;

/**
 * Persistence operations for Lianlian pay orders, looked up by order number or loan id.
 */
public interface OrderLianlianPayService {

	boolean createOrder(Integer userId, Integer loanId, String orderNo, String cardNo, String acctName, double money, String infoOrder, String memo);

	boolean updateOrder(String orderNo, String retCode, String retMsg, String oidPartner, String oidPaybill, String confirmCode);

	/**
	 * Keyed by orderNo like updateOrder, but carries the pay result and settle date instead of
	 * return codes.
	 */
	boolean updateOrderNotice(String orderNo, String resultPay, String oidPaybill, String settleDate, String infoOrder);

	OrderLianlianPay getOrder(String orderNo);

	OrderLianlianPay getOrderByLoanId(Integer loanId);

	List<OrderLianlianPay> getOrderLianlianPayOfNoReconciliation();
}
