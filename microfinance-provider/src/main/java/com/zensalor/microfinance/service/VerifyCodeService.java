/*
 * Records verification codes per mobile number and type, with outcome, remark and SMS type,
 * returns the latest one for a number and type, and invalidates a code by id.
 */
package com.zensalor.microfinance.service;

import com.zensalor.microfinance.domain.VerifyCode;
import com.zensalor.microfinance.enums.VerifyCodeType;

public interface VerifyCodeService {

	boolean addVerifyCode(String mobilePhone, VerifyCodeType type, String code, String remark, boolean success, Integer smsType);

	VerifyCode getLastVerifyCode(String mobilePhone, VerifyCodeType type);

	boolean setInvalid(Integer id);
}
