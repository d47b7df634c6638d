/*
 * Lets an operator reload the carrier task for a mobile number. It asks CertManage for that
 * number's task id, stores a non-empty id through CarrierService.updateMoxie, and returns
 * CertManage's Response unchanged. Any exception is logged and becomes an error Response carrying
 * its message.
 */
package com.zensalor.microfinance.api.controller;

import com.zensalor.microfinance.api.domain.Response;
import com.zensalor.microfinance.api.manage.CertManage;
import com.zensalor.microfinance.api.moxie.CarrierService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/manage", produces = "application/json", name = "请求接口")
public class ManageController {

	private static Logger logger = LoggerFactory.getLogger(ManageController.class);

	@Autowired
	CarrierService carrierService;

	@Autowired
	CertManage certManage;

	@GetMapping("/carrier/reload")
	public Response carrierReload(String mobile) {
		try {
			Response response = certManage.getCarrierTaskId(mobile);
			// The cast assumes getCarrierTaskId puts a String or null in the data field; any other
			// type throws ClassCastException, which the catch below turns into an error Response.
			String taskId = (String) response.getData();
			if (!StringUtils.isEmpty(taskId)) {
				carrierService.updateMoxie(mobile, taskId);
			}
			return response;
		} catch (Exception ex) {
			logger.error("carrierReload", ex);
			return Response.ERROR(ex.getMessage());
		}
	}
}
