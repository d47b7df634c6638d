/*
 * Service contract for Operator records: find one by customer id or mobile, insert, update
 * selectively, or set a status by operator id.
 */
package com.zensalor.microfinance.api.service;

import com.zensalor.microfinance.api.domain.Operator;

public interface OperatorService {
    Operator getOperator(Integer customerId);
    Operator getOperatorByMobile(String mobile);
    boolean updateOperatorStatus(Integer operatorId, Integer status);

    int updateByPrimaryKeySelective(Operator operator);

    int insertSelective(Operator operator);
}
