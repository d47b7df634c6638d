/*
 * Looks up the carrier authentication record of a customer through the carrier auth mapper.
 */
package com.zensalor.microfinance.api.service.impl;

import com.zensalor.microfinance.api.domain.ExternalOrderCarrierAuth;
import com.zensalor.microfinance.api.domain.ExternalOrderCarrierAuthExample;
import com.zensalor.microfinance.api.mapper.ExternalOrderCarrierAuthMapper;
import com.zensalor.microfinance.api.service.ExternalOrderCarrierAuthService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class ExternalOrderCarrierAuthServiceImpl implements ExternalOrderCarrierAuthService {

    @Autowired
    ExternalOrderCarrierAuthMapper externalOrderCarrierAuthMapper;

    public void updateCarrierAuth() {
    }

    /**
     * Returns the first row for the customer id, or null when there is none; the query sets no
     * order, so with several rows the database's row order decides which one comes back.
     */
    @Override
    public ExternalOrderCarrierAuth getCarrierAuth(Integer userId) {
        ExternalOrderCarrierAuthExample example = new ExternalOrderCarrierAuthExample();
        example.or().andCustomerIdEqualTo(userId);
        List<ExternalOrderCarrierAuth> externalOrderCarrierAuths = externalOrderCarrierAuthMapper.selectByExample(example);
        if (!CollectionUtils.isEmpty(externalOrderCarrierAuths))
            return externalOrderCarrierAuths.get(0);
        return null;
    }
}
