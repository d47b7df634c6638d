/*
 * Spring service bean that holds a logger and an injected Alipay client, and offers an entry point
 * taking an AlipayBillTask.
 */
package com.zensalor.microfinance.api.moxie.alipay.service;

import com.zensalor.microfinance.moxie.alipay.api.AlipayClient;
import com.zensalor.microfinance.moxie.alipay.billitem.AlipayBillTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 和支付宝相关的所有的操作
 */
@Service
public class AlipayService {

    private static final Logger LOGGER = LoggerFactory.getLogger(AlipayService.class);
    /**
     * Spring sets this field after it builds the bean, so an instance made with new keeps it null.
     */
    @Autowired
    private AlipayClient alipayClient;

    /**
     * 手动拉取用户指定的账单信息
     */
    public void fetchBill(AlipayBillTask task) {

    }
}
