/*
 * Records the outcome of a bank card authentication response for a customer as one new row. The
 * row keeps the header's return code and message, the whole response serialized with fastjson, and
 * the body's status as an integer when it parses.
 */
package com.zensalor.microfinance.api.service.impl;

import com.alibaba.fastjson.JSON;
import com.zensalor.microfinance.api.domain.ExternalOrderBankcardAuth;
import com.zensalor.microfinance.api.mapper.ExternalOrderBankcardAuthMapper;
import com.zensalor.microfinance.api.service.ExternalOrderBankcardAuthService;
import com.zensalor.microfinance.domain.udcredit.BankCardResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ExternalOrderBankcardAuthServiceImpl implements ExternalOrderBankcardAuthService {
    @Autowired
    ExternalOrderBankcardAuthMapper externalOrderBankcardAuthMapper;

    @Override
    public void addExternalOrderBankcardAuth(Integer userId, BankCardResponse bankCardResponse) {
        // A null response writes nothing.
        if (bankCardResponse == null)
            return;
        ExternalOrderBankcardAuth externalOrderBankcardAuth = new ExternalOrderBankcardAuth();
        externalOrderBankcardAuth.setCustomerId(userId);
        externalOrderBankcardAuth.setRetCode(bankCardResponse.getHeader().getRet_code());
        externalOrderBankcardAuth.setRetMsg(bankCardResponse.getHeader().getRet_msg());
        externalOrderBankcardAuth.setMessage(JSON.toJSONString(bankCardResponse));
        // If there is no body, or its status is not a parseable integer, the status stays unset
        // and the row is still inserted.
        if (bankCardResponse.getBody() != null)
            try {
                externalOrderBankcardAuth.setStatus(Integer.parseInt(bankCardResponse.getBody().getStatus()));
            } catch (Exception e) {
            }
        externalOrderBankcardAuthMapper.insertSelective(externalOrderBankcardAuth);
    }
}
