/*
 * Delegates repayment and ommission to a remote LianLianPayService and returns its JSONObject or
 * boolean unchanged. Dubbo injects that service as version "1.0.0" with a 5000 ms timeout. Nothing
 * is validated or converted here, so a null userId, loanId or order number reaches the remote call
 * as given.
 */
package com.zensalor.microfinance.api.service.external.impl;

import com.alibaba.dubbo.config.annotation.Reference;
import com.alibaba.fastjson.JSONObject;
import com.zensalor.microfinance.api.service.external.LianPayService;
import com.zensalor.microfinance.service.LianLianPayService;

import org.springframework.stereotype.Service;

@Service
public class LianPayServiceImpl implements LianPayService {

    @Reference(version = "1.0.0", timeout = 5000)
    LianLianPayService lianLianPayService;

    @Override
    public JSONObject repayment(Integer userId, String orderNo, String acctName, String idNumber, String bankCardNo, double money) {
        return lianLianPayService.repayment(userId, orderNo, acctName, idNumber, bankCardNo, money);
    }

    @Override
    public boolean ommission(Integer userId, Integer loanId) {
        return lianLianPayService.ommission(userId, loanId);
    }
}
