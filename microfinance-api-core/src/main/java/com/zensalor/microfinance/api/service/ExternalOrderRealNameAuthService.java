/*
 * Service contract for ExternalOrderRealNameAuth records: create one for a customer, find one by
 * customer id or order number, and update one from an IDCardRequest.
 */
package com.zensalor.microfinance.api.service;

import com.zensalor.microfinance.api.domain.ExternalOrderRealNameAuth;
import com.zensalor.microfinance.domain.udcredit.IDCardRequest;

public interface ExternalOrderRealNameAuthService {
    ExternalOrderRealNameAuth createExternalOrderRealNameAuth(Integer customerId);

    ExternalOrderRealNameAuth getExternalOrderRealNameAuth(Integer customerId);

    ExternalOrderRealNameAuth getExternalOrderRealNameAuthByOrderNo(String orderNo);

    /**
     * Unlike the methods beside it, this one takes no customer id or order number.
     */
    ExternalOrderRealNameAuth updateExternalOrderRealNameAuth(IDCardRequest request);
}
