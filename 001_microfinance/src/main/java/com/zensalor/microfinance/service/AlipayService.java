package com.zensalor.microfinance.service;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public interface AlipayService {

	/**
	 * money is passed as a String but startPrice as a double, so callers supply both forms.
	 */
	public String repayment(String orderId, String money, String subject, double startPrice);

	boolean signature(Map<String, String> params);

	JSONObject getAlipayData(String orderNo);
}
