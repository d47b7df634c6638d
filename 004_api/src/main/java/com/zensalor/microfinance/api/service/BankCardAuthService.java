package com.zensalor.microfinance.api.service;

import com.zensalor.microfinance.api.domain.BankCardAuth;
import com.zensalor.microfinance.domain.udcredit.BankCardResponse;

public interface BankCardAuthService {
    /**
     * 获得某个一个已经银行卡认证的信息
     */
    BankCardAuth getBankCardAuth(Integer customerId);

    /**
     * Same parameters as postBankCardAuthSync; the names mark this one as the non-synchronous
     * variant.
     */
    BankCardAuth postBankCardAuth(Integer customerId, String cardNo, String reservedMobile, String bankName);
    /**
     * 同步获取银行卡三要素认证
     * @param customerId
     * @param cardNo
     * @param reservedMobile
     * @param bankName
     */
    BankCardAuth postBankCardAuthSync(Integer customerId,String cardNo, String reservedMobile, String bankName);
    void updateBankCardAuth(Integer customerId,BankCardResponse bankCardResponse);
}
