package com.zensalor.microfinance.api.service;

import com.zensalor.microfinance.api.domain.BankCardAuth;
import com.zensalor.microfinance.domain.udcredit.BankCardResponse;

public interface BankCardAuthService {
    /**
     * 获得某个一个已经银行卡认证的信息
     */
    BankCardAuth getBankCardAuth(Integer customerId);

    /**
     * Same parameters as postBankCardAuthSync; the check's result arrives later through
     * updateBankCardAuth.
     */
    BankCardAuth postBankCardAuth(Integer customerId, String cardName, String mobilePhone, String cardNumber);
    /**
     * 同步获取银行卡三要素认证
     * @param customerId
     * @param cardName
     * @param mobilePhone
     * @param cardNumber
     */
    BankCardAuth postBankCardAuthSync(Integer customerId,String cardName, String mobilePhone, String cardNumber);
    void updateBankCardAuth(Integer customerId,BankCardResponse bankCardResponse);
}
