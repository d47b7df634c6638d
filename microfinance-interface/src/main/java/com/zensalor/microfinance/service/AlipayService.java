package com.zensalor.microfinance.service;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public interface AlipayService {

	/**
	 * The signed order string with which the app pays orderNo, or null when none can be made.
	 */
	public String repayment(String orderNo, String subject, String body, double money);

	boolean signature(Map<String, String> params);

	JSONObject getAlipayData(String taskId);
}
