/*
 * Forwards both AlipayService calls unchanged to a remote service of the same simple name. Dubbo
 * injects that service as version "1.0.0" with a 5000 ms timeout. Arguments and results pass
 * straight through, with no checks or state here.
 */
package com.zensalor.microfinance.api.service.external.impl;

import com.alibaba.dubbo.config.annotation.Reference;
import com.zensalor.microfinance.api.service.external.AlipayService;

import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class AlipayServiceImpl implements AlipayService {

    @Reference(version = "1.0.0", timeout = 5000)
    com.zensalor.microfinance.service.AlipayService alipayService;

    @Override
    public String repayment(String orderNo, String subject, String body, double money) {
        return alipayService.repayment(orderNo, subject, body, money);
    }

    @Override
    public boolean signature(Map<String, String> requestParams) {
        return alipayService.signature(requestParams);
    }
}
