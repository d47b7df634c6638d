/*
 * Declares a repayment call that returns a JSONObject for a user's order and bank card, and a
 * boolean ommission call keyed by user and loan.
 */
package com.zensalor.microfinance.api.service.external;

import com.alibaba.fastjson.JSONObject;

public interface LianPayService {
    JSONObject repayment(Integer userId, String orderNo, String acctName, String idNumber, String bankCardNo, double money);

    boolean ommission(Integer userId, Integer loanId);
}
