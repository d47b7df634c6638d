/*
 * Manages real-name authentication orders. createExternalOrderRealNameAuth inserts an order with a
 * generated order number, getExternalOrderRealNameAuth finds a customer's pending order with
 * status 0, and updateExternalOrderRealNameAuth stores the result reported for an order number.
 * The update sets status to 1, so a finished order is no longer returned by the pending lookup.
 * getExternalOrderRealNameAuthByOrderNo is the shared lookup that the update relies on.
 */
package com.zensalor.microfinance.api.service.impl;

import com.alibaba.fastjson.JSON;
import com.zensalor.microfinance.api.domain.ExternalOrderRealNameAuth;
import com.zensalor.microfinance.api.domain.ExternalOrderRealNameAuthExample;
import com.zensalor.microfinance.api.mapper.ExternalOrderRealNameAuthMapper;
import com.zensalor.microfinance.api.service.ExternalOrderRealNameAuthService;
import com.zensalor.microfinance.util.RandomUtil;
import com.zensalor.microfinance.domain.udcredit.IDCardRequest;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang.time.DateFormatUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class ExternalOrderRealNameAuthServiceImpl implements ExternalOrderRealNameAuthService {
    @Autowired
    ExternalOrderRealNameAuthMapper externalOrderRealNameAuthMapper;

    @Override
    public ExternalOrderRealNameAuth createExternalOrderRealNameAuth(Integer userId) {
        // The order number is the current time as a 14-digit yyyyMMddHHmmss string followed by a
        // five-digit number from RandomUtil.randInt(10000, 99999).
        String orderNo = DateFormatUtils.format(new Date(), "yyyyMMddHHmmss") + RandomUtil.randInt(10000, 99999);
        ExternalOrderRealNameAuth externalOrderRealNameAuth = new ExternalOrderRealNameAuth();
        externalOrderRealNameAuth.setCustomerId(userId);
        externalOrderRealNameAuth.setOrderNo(orderNo);
        // Returns the new order only when the insert reports an affected row, otherwise null; no
        // status is set here.
        if (externalOrderRealNameAuthMapper.insertSelective(externalOrderRealNameAuth) > 0)
            return externalOrderRealNameAuth;
        return null;
    }

    @Override
    public ExternalOrderRealNameAuth getExternalOrderRealNameAuth(Integer userId) {
        ExternalOrderRealNameAuthExample example = new ExternalOrderRealNameAuthExample();
        // Status 0 marks an order whose result has not been stored yet; the first match is
        // returned, or null.
        example.or().andCustomerIdEqualTo(userId).andStatusEqualTo(0);
        List<ExternalOrderRealNameAuth> externalOrderRealNameAuths = externalOrderRealNameAuthMapper.selectByExample(example);
        if (!CollectionUtils.isEmpty(externalOrderRealNameAuths))
            return externalOrderRealNameAuths.get(0);
        return null;
    }

    @Override
    public ExternalOrderRealNameAuth getExternalOrderRealNameAuthByOrderNo(String orderNo) {
        ExternalOrderRealNameAuthExample example = new ExternalOrderRealNameAuthExample();
        example.or().andOrderNoEqualTo(orderNo);
        List<ExternalOrderRealNameAuth> externalOrderRealNameAuths = externalOrderRealNameAuthMapper.selectByExample(example);
        if (!CollectionUtils.isEmpty(externalOrderRealNameAuths))
            return externalOrderRealNameAuths.get(0);
        return null;
    }

    @Override
    public ExternalOrderRealNameAuth updateExternalOrderRealNameAuth(IDCardRequest idCardRequest) {
        // The request's partner order id is matched against the stored orderNo.
        ExternalOrderRealNameAuth externalOrderRealNameAuth = getExternalOrderRealNameAuthByOrderNo(idCardRequest.getPartner_order_id());
        // When no order has that number, the result is still kept as a new row with status 1,
        // customer id 0 and no order number. Otherwise the existing row gets status 1, the auth
        // result and the request as JSON.
        if (externalOrderRealNameAuth == null) {
            externalOrderRealNameAuth = new ExternalOrderRealNameAuth();
            externalOrderRealNameAuth.setStatus(1);
            externalOrderRealNameAuth.setCustomerId(0);
            externalOrderRealNameAuth.setAuthResult(idCardRequest.getAuth_result());
            externalOrderRealNameAuth.setMessage(JSON.toJSONString(idCardRequest));
            externalOrderRealNameAuthMapper.insertSelective(externalOrderRealNameAuth);
        } else {
            externalOrderRealNameAuth.setStatus(1);
            externalOrderRealNameAuth.setAuthResult(idCardRequest.getAuth_result());
            externalOrderRealNameAuth.setMessage(JSON.toJSONString(idCardRequest));
            externalOrderRealNameAuthMapper.updateByPrimaryKeySelective(externalOrderRealNameAuth);
        }
        return externalOrderRealNameAuth;
    }
}
