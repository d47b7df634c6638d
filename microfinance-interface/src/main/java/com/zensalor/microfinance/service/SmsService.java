package com.zensalor.microfinance.service;

import com.zensalor.microfinance.domain.Result;
import com.zensalor.microfinance.domain.sms.XSendDomain;
import com.zensalor.microfinance.enums.VerifyCodeType;

import java.util.List;

public interface SmsService {
	
	/**
	 * 发送短信
	 * 
	 */
	Result send(String phone, VerifyCodeType verifyCodeType);

	Result sendSms(String appId,String appKey,String project,VerifyCodeType verifyCodeType,XSendDomain xSendDomain);

	/**
	 * Takes the same arguments as sendSms except a list of XSendDomain in place of one, sharing a
	 * single Submail app and project.
	 */
	Result batchSendSms(String appId,String appKey,String project,VerifyCodeType verifyCodeType,List<XSendDomain> xSendDomainList);

	/**
	 * 验证短信
	 * 
	 */
	Result verify(String phone, String code, VerifyCodeType verifyCodeType);
	
	 Result getMessage(String mobileNo);

	String getSmsProjectAuth();

	String getSmsProjectRegister();

	String getSmsTime();

	int getSmsType();

	Result MessageXsend(String mobileNo, String project, VerifyCodeType verifyCodeType);

	Result MessageXsend(String appId, String appKey, String project, String mobileNo, VerifyCodeType verifyCodeType);

}
