/*
 * Declares sending and checking a verification code of a given VerifyCodeType for a mobile number,
 * and fetching a message for that number, each returning a Result.
 */
package com.zensalor.microfinance.api.service.external;

import com.zensalor.microfinance.domain.Result;
import com.zensalor.microfinance.enums.VerifyCodeType;

/**
 * @description：系统服务层
 */
public interface ExternalService {
    Result send(String mobileNo, VerifyCodeType verifyCodeType);

    Result verify(String mobileNo, String verifyCode, VerifyCodeType verifyCodeType);

    Result getMessage(String mobileNo);
}
