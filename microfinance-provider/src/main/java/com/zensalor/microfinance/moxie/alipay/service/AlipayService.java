/*
 * Spring service that takes one AlipayBillTask per fetchBill call and holds an injected moxie-side
 * AlipayClient and a class logger.
 */
package com.zensalor.microfinance.moxie.alipay.service;

import com.zensalor.microfinance.moxie.alipay.api.AlipayClient;
import com.zensalor.microfinance.moxie.alipay.billitem.AlipayBillTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AlipayService {

    private static final Logger LOGGER = LoggerFactory.getLogger(AlipayService.class);

    @Autowired
    private AlipayClient alipayClient;

    public void fetchBill(AlipayBillTask task) {


    }
}
