/*
 * Declares a bank-card check on a user's name, ID number, phone and card number. One form returns
 * nothing and the other returns a BankCardResponse.
 */
package com.zensalor.microfinance.api.service.external;

import com.zensalor.microfinance.domain.udcredit.BankCardResponse;

/**
 * @Description: 平台认证服务（银行卡认证）
 */
public interface AuthService {
    void bankCard(Integer userId, String idName, String idNumber, String mobilePhone, String cardNumber);

    BankCardResponse bankCardSync(Integer userId, String idName, String idNumber, String mobilePhone, String cardNumber);
}
