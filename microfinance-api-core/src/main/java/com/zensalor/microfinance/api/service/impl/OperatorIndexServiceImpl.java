/*
 * Inserts operator index rows and marks every row of a customer as deleted by setting status to
 * -1, keeping the rows in the table.
 */
package com.zensalor.microfinance.api.service.impl;

import com.zensalor.microfinance.api.domain.OperatorIndex;
import com.zensalor.microfinance.api.domain.OperatorIndexExample;
import com.zensalor.microfinance.api.mapper.OperatorIndexMapper;
import com.zensalor.microfinance.api.service.OperatorIndexService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class OperatorIndexServiceImpl implements OperatorIndexService {

    @Autowired
    OperatorIndexMapper operatorIndexMapper;

    @Override
    public int insertSelective(OperatorIndex operatorIndex) {
        return operatorIndexMapper.insertSelective(operatorIndex);
    }

    @Override
    public int deleteOperatorIndex(Integer customerId) {
        OperatorIndex record = new OperatorIndex();
        record.setStatus(-1);
        OperatorIndexExample example = new OperatorIndexExample();
        example.or().andCustomerIdEqualTo(customerId);
        // Returns the number of rows updated, 0 when the customer has none; the selective update
        // touches only status.
        return operatorIndexMapper.updateByExampleSelective(record, example);
    }
}
