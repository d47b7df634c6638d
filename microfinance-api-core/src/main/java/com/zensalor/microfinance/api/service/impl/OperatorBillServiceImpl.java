/*
 * Inserts operator bill rows and soft-deletes all of a customer's rows by setting their status to
 * -1 instead of removing them.
 */
package com.zensalor.microfinance.api.service.impl;

import com.zensalor.microfinance.api.domain.OperatorBill;
import com.zensalor.microfinance.api.domain.OperatorBillExample;
import com.zensalor.microfinance.api.mapper.OperatorBillMapper;
import com.zensalor.microfinance.api.service.OperatorBillService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class OperatorBillServiceImpl implements OperatorBillService {
    @Autowired
    OperatorBillMapper operatorBillMapper;

    @Override
    public int insertSelective(OperatorBill operatorBill) {
        return operatorBillMapper.insertSelective(operatorBill);
    }

    @Override
    public int deleteOperatorBill(Integer customerId) {
        OperatorBill record = new OperatorBill();
        record.setStatus(-1);
        OperatorBillExample example = new OperatorBillExample();
        example.or().andCustomerIdEqualTo(customerId);
        // Returns the number of rows changed, 0 for a customer with no rows; the selective update
        // writes only the status column.
        return operatorBillMapper.updateByExampleSelective(record , example);
    }
}
