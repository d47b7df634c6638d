/*
 * Reads and writes operator records through the operator mapper. The two lookups, by customer id
 * and by phone, skip rows whose status is not above AuthStatus.DELETE, while the update and insert
 * methods pass records straight to the mapper.
 */
package com.zensalor.microfinance.api.service.impl;

import com.zensalor.microfinance.api.domain.Operator;
import com.zensalor.microfinance.api.domain.OperatorExample;
import com.zensalor.microfinance.api.enums.AuthStatus;
import com.zensalor.microfinance.api.mapper.OperatorMapper;
import com.zensalor.microfinance.api.service.OperatorService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class OperatorServiceImpl implements OperatorService {

    @Autowired
    OperatorMapper operatorMapper;

    @Override
    public Operator getOperator(Integer userId) {
        OperatorExample example = new OperatorExample();
        // Returns the first matching row for the customer, or null; no ordering is set, so with
        // several rows the database order decides.
        example.or().andCustomerIdEqualTo(userId).andStatusGreaterThan(AuthStatus.DELETE.getStatus());
        List<Operator> operators = operatorMapper.selectByExample(example);
        if (!CollectionUtils.isEmpty(operators))
            return operators.get(0);
        return null;
    }

    @Override
    public Operator getOperatorByMobile(String mobile) {
        OperatorExample example = new OperatorExample();
        // Uses the same status filter as getOperator, keyed on the phone number instead.
        example.or().andPhoneEqualTo(mobile).andStatusGreaterThan(AuthStatus.DELETE.getStatus());
        List<Operator> operators = operatorMapper.selectByExample(example);
        if (!CollectionUtils.isEmpty(operators))
            return operators.get(0);
        return null;
    }

    /**
     * Writes only the id and status through a selective update; true means at least one row
     * changed.
     */
    @Override
    public boolean updateOperatorStatus(Integer id, Integer status) {
        Operator operator = new Operator();
        operator.setId(id);
        operator.setStatus(status);
        return operatorMapper.updateByPrimaryKeySelective(operator) > 0;
    }

    @Override
    public int updateByPrimaryKeySelective(Operator operator) {
        return operatorMapper.updateByPrimaryKeySelective(operator);
    }

    @Override
    public int insertSelective(Operator operator) {
        return operatorMapper.insertSelective(operator);
    }
}
