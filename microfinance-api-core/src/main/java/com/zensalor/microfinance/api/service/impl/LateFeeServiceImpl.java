/*
 * Lists a customer's late fees for one loan, one page at a time.
 */
package com.zensalor.microfinance.api.service.impl;

import com.zensalor.microfinance.api.domain.LateFee;
import com.zensalor.microfinance.api.domain.LateFeeExample;
import com.zensalor.microfinance.api.mapper.LateFeeMapper;
import com.zensalor.microfinance.api.service.LateFeeService;
import com.github.pagehelper.PageHelper;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class LateFeeServiceImpl implements LateFeeService {
    @Autowired
    LateFeeMapper lateFeeMapper;

    @Override
    public List<LateFee> getLateFees(Integer loanId, Integer userId, Integer pageNum, Integer pageSize) {
        // PageHelper.startPage applies to the next query on this thread, so it must stay directly
        // before selectByExample; the status filter above -1 leaves out rows marked -1.
        PageHelper.startPage(pageNum, pageSize);
        LateFeeExample example = new LateFeeExample();
        example.or().andStatusGreaterThan(-1).andLoanIdEqualTo(loanId).andCustomerIdEqualTo(userId);
        return lateFeeMapper.selectByExample(example);
    }
}
