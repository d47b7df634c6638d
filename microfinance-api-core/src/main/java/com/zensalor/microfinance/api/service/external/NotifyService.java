/*
 * Declares one identity-card check that takes an IDCardRequest and returns an IDCardResponse.
 */
package com.zensalor.microfinance.api.service.external;

import com.zensalor.microfinance.domain.udcredit.IDCardRequest;
import com.zensalor.microfinance.domain.udcredit.IDCardResponse;

/**
 * @Description: 平台认证服务（实名认证）
 */
public interface NotifyService {

    IDCardResponse idCardVerify(IDCardRequest request);
}
