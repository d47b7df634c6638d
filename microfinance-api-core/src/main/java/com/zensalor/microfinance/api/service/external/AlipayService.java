/*
 * Declares an order repayment call that returns a String, and a boolean check over a map of
 * request parameters.
 */
package com.zensalor.microfinance.api.service.external;

import java.util.Map;

public interface AlipayService {

    String repayment(String orderNo, String subject, String body, double money);

    boolean signature(Map<String, String> requestParams);
}
