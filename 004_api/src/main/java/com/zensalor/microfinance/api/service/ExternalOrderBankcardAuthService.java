package com.zensalor.microfinance.api.service;

import com.zensalor.microfinance.domain.udcredit.BankCardResponse;

public interface ExternalOrderBankcardAuthService {
    /**
     * Takes the same arguments as BankCardAuthService.updateBankCardAuth.
     */
    void addExtrnalOrderBankcardAuth(Integer customerId, BankCardResponse bankCardResponse) ;
}
