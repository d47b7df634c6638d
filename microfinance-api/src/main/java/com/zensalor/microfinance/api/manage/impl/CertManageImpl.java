/*
 * Finds the operator certification record for a mobile through OperatorService and answers its
 * Moxie task id as the data. A missing record and an empty task id both give the same error
 * message.
 */
package com.zensalor.microfinance.api.manage.impl;

import com.zensalor.microfinance.api.domain.Operator;
import com.zensalor.microfinance.api.domain.Response;
import com.zensalor.microfinance.api.manage.CertManage;
import com.zensalor.microfinance.api.service.OperatorService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/**
 * Certification data of customers.
 */
@Component
public class CertManageImpl implements CertManage {

    @Autowired
    OperatorService operatorService;

    @Override
    public Response getCarrierTaskId(String mobile) {
        Operator operator = operatorService.getOperatorByMobile(mobile);
        // Null and empty task ids both fail here, so a success always carries a non-empty task id.
        if (operator == null || StringUtils.isEmpty(operator.getTaskId())) {
            return Response.ERROR("运营商认证记录不存在");
        }
        return Response.SUCCESS(operator.getTaskId());
    }
}
