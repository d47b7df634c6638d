/*
 * Loan reads and updates through LoanMapper: lookup by primary key, a selective status-and-remark
 * update, and a mapper-side sum of applied money.
 */
package com.zensalor.microfinance.service.impl;

import com.zensalor.microfinance.domain.Loan;
import com.zensalor.microfinance.mapper.LoanMapper;
import com.zensalor.microfinance.service.LoanService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class LoanServiceImpl implements LoanService {
    @Autowired
    LoanMapper loanMapper;

    @Override
    public Loan getLoan(Integer id) {
        return loanMapper.selectByPrimaryKey(id);
    }

    @Override
    public int updateStatus(Integer id, Integer status, String message) {
        Loan loan = new Loan();
        loan.setId(id);
        loan.setStatus(status);
        loan.setRemark(message);
        // Selective update: only status and remark are written, and a null argument leaves that
        // column unchanged. Returns the mapper's count of updated rows.
        return loanMapper.updateByPrimaryKeySelective(loan);
    }

    @Override
    public long getLoanApplyMoneySum(Integer userId, Integer loanId) {
        // The mapper result is returned as a primitive long.
        return loanMapper.getLoanApplyMoneySum(userId,loanId);
    }
}
