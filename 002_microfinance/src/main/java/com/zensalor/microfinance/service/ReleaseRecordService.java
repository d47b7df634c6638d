package com.zensalor.microfinance.service;

/**
 * Updates release records, looked up by order number or by id.
 */
public interface ReleaseRecordService {

	boolean updateReleaseRecord(String orderNo,String outTradeNo,String json);

	boolean updateReleaseStatus(Integer id, Integer succcess, String tradeNo);

	boolean setOmmission(Integer id,Integer value);
}
