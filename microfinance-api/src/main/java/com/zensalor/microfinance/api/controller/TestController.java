/*
 * Exposes two endpoints under /api: /test logs the configured order payment prefix and returns 1,
 * and /ab returns AlipayAuthService's loan limit for the value given.
 */
package com.zensalor.microfinance.api.controller;

import com.zensalor.microfinance.api.manage.CertManage;
import com.zensalor.microfinance.api.mapper.AddressBookMapper;
import com.zensalor.microfinance.api.mapper.ReleaseRecordMapper;
import com.zensalor.microfinance.api.moxie.CarrierService;
import com.zensalor.microfinance.api.service.AlipayAuthService;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api")
public class TestController {

	private static Logger logger = LoggerFactory.getLogger(TestController.class);
	@Autowired
	CarrierService carrierService;

	@Autowired
	ReleaseRecordMapper releaseRecordMapper;
	@Autowired
	AddressBookMapper addressBookMapper;
	@Autowired
	CertManage certManage;
	@Autowired
	AlipayAuthService alipayAuthService;
	@RequestMapping("/test")
	public Object test() throws IOException {
		logger.info("aaa:{};", ORDER_PAYMENT_PREFIX);
		return 1;
	}
	@RequestMapping("/ab")
	public Object loanLimit(Long limit) {
		return alipayAuthService.getLoanLimit(limit);
	}
	/**
	 * The empty default after the colon lets startup succeed when order.payment.prefix is not
	 * configured, and the field then holds the empty string.
	 */
	@Value("${order.payment.prefix:}")
	private String ORDER_PAYMENT_PREFIX;
}
