/*
 * Declares one operation that takes a customer id and a bank-card check response and returns
 * nothing.
 */
package com.zensalor.microfinance.api.service;

import com.zensalor.microfinance.domain.udcredit.BankCardResponse;

public interface ExternalOrderBankcardAuthService {
    /**
     * Takes the same arguments as BankCardAuthService.updateBankCardAuth.
     */
    void addExternalOrderBankcardAuth(Integer customerId, BankCardResponse bankCardResponse) ;
}
