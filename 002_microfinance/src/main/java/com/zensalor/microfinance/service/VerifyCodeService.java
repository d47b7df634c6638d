package com.zensalor.microfinance.service;

import com.zensalor.microfinance.domain.VerifyCode;
import com.zensalor.microfinance.enums.VerifyCodeType;

/**
 * Records, retrieves and invalidates verification codes sent to mobile numbers.
 */
public interface VerifyCodeService {

	boolean addVerifyCode(String mobilePhone, VerifyCodeType type, String code, String result, boolean success, Integer id);

	VerifyCode getLastVerifyCode(String mobilePhone, VerifyCodeType regist);

	boolean setInvalid(Integer id);
}
