/*
 * Declares two verification calls, one for bank cards and one for identity cards, each taking its
 * own request type and returning a matching response type.
 */
package com.zensalor.microfinance.service;

import com.zensalor.microfinance.domain.udcredit.BankCardRequest;
import com.zensalor.microfinance.domain.udcredit.BankCardResponse;
import com.zensalor.microfinance.domain.udcredit.IDCardRequest;
import com.zensalor.microfinance.domain.udcredit.IDCardResponse;

public interface UdcreditService {

    BankCardResponse bankCardVerify(BankCardRequest request);

    IDCardResponse idCardVerify(IDCardRequest request);
}
