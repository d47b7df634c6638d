/*
 * Passes each ExternalService call straight to a remote SmsService and returns its Result as is.
 * Dubbo injects the SmsService as version "1.0.0" with a 5000 ms call timeout. The class keeps no
 * state and adds no checks of its own, so sending, matching and fetching codes for a mobile number
 * all depend entirely on what the remote service returns.
 */
package com.zensalor.microfinance.api.service.external.impl;

import com.alibaba.dubbo.config.annotation.Reference;
import com.zensalor.microfinance.api.service.external.ExternalService;
import com.zensalor.microfinance.domain.Result;
import com.zensalor.microfinance.enums.VerifyCodeType;
import com.zensalor.microfinance.service.SmsService;

import org.springframework.stereotype.Service;

/**
 * @description：系统服务层
 */
@Service
public class ExternalServiceImpl implements ExternalService {

    @Reference(version = "1.0.0", timeout = 5000)
    SmsService smsService;


    @Override
    public Result send(String mobileNo, VerifyCodeType verifyCodeType) {
        return smsService.send(mobileNo, verifyCodeType);
    }

    @Override
    public Result verify(String mobileNo, String verifyCode, VerifyCodeType verifyCodeType) {
        return smsService.verify(mobileNo, verifyCode, verifyCodeType);
    }

    @Override
    public Result getMessage(String mobileNo) {
        return smsService.getMessage(mobileNo);
    }


}
