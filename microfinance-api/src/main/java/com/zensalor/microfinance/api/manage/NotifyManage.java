package com.zensalor.microfinance.api.manage;

import com.alibaba.fastjson.JSONObject;
import com.zensalor.microfinance.domain.udcredit.IDCardRequest;
import com.zensalor.microfinance.domain.udcredit.IDCardResponse;

/**
 * The notices of outside services: id card verification, LianLian and Alipay repayments and
 * Moxie Alipay events.
 */
public interface NotifyManage {

    IDCardResponse idCardVerify(IDCardRequest request);

    boolean notifyLianPayRepayment(JSONObject body);

    boolean notifyAliPayRepayment(JSONObject params);

    void notifyAliAuth(String event, JSONObject body);
}
