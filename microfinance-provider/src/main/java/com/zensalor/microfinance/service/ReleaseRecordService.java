/*
 * Updates release records by order number or by loan id, and exposes setOmmission for a customer
 * and loan.
 */
package com.zensalor.microfinance.service;

public interface ReleaseRecordService {

	boolean updateReleaseRecord(String orderNo,String resultPay,String info);

	boolean updateReleaseStatus(Integer loanId, Integer status, String msg);

	boolean setOmmission(Integer customerId,Integer loanId);
}
