/*
 * Writes a receipt row for a loan's repayment or other repayment business. It loads the loan,
 * splits the amount into principal, interest and late fee according to the repayment type, and
 * stores the total with payment and loan dates. Interest uses rates from the loan configuration.
 */
package com.zensalor.microfinance.api.service.impl;

import com.zensalor.microfinance.api.domain.Loan;
import com.zensalor.microfinance.api.domain.Receive;
import com.zensalor.microfinance.api.domain.config.LoanConfig;
import com.zensalor.microfinance.api.enums.RepaymentPayType;
import com.zensalor.microfinance.api.enums.RepaymentType;
import com.zensalor.microfinance.api.mapper.ReceiveMapper;
import com.zensalor.microfinance.api.service.ConfigService;
import com.zensalor.microfinance.api.service.LoanService;
import com.zensalor.microfinance.api.service.ReceiveService;
import com.zensalor.microfinance.api.utils.MoneyUtils;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ReceiveServiceImpl implements ReceiveService {
    @Autowired
    LoanService loanService;

    @Autowired
    ReceiveMapper receiveMapper;

    @Autowired
    ConfigService configService;

    @Override
    public boolean createReceive(Integer loanId, Integer status, String remark, RepaymentType repaymentType, RepaymentPayType repaymentPayType, String businessNo, String outOrderNo) {
        // An unknown loan id yields false, and nothing is inserted.
        Loan loan = loanService.getLoanById(loanId);
        if (loan != null) {
            Receive receive = new Receive();
            receive.setStatus(status);
            receive.setRemark(remark);
            receive.setCustomerId(loan.getCustomerId());
            receive.setLoanId(loan.getId());
            // Both principal and interest start at zero, and exactly one of them is filled below.
            receive.setReceivePrincipal(0D);
            receive.setReceiveInterest(0D);
            // The late fee is net of the loan's reduction: a fee of 50 with a reduction of 20
            // records 30.
            receive.setReceiveLateFee(loan.getLateFee() - loan.getLoanReduce());
            // A REPAYMENT receipt records the loan's applied amount as principal. Any other type
            // records interest instead.
            if(RepaymentType.REPAYMENT == repaymentType) {
                receive.setReceivePrincipal(loan.getApplyMoney());
            } else {
                LoanConfig loanConfig = configService.getLoanConfig();
                // Interest is the applied amount times the cycle times the sum of two configured
                // rates. For a cycle value of 7, 1000 × 7 × (0.01 + 0.001) gives 77.
                receive.setReceiveInterest(loan.getApplyMoney() * MoneyUtils.CYCLE.intValue() * (loanConfig.getTotUp() + loanConfig.getDailyInterest()));
            }
            // The total is computed after the branch so that it includes whichever of principal or
            // interest was set.
            receive.setReceiveTotal(receive.getReceivePrincipal() + receive.getReceiveInterest() + receive.getReceiveLateFee());
            receive.setPaymentType(repaymentPayType.getType());
            receive.setLoanStartTime(loan.getStartTime());
            receive.setLoanEndTime(loan.getEndTime());
            // A status of 1 takes the pay time from the loan's recorded repayment time; any other
            // status uses the current time.
            if (1 == status) {
                receive.setPayTime(loan.getRepaymentTime());
            } else {
                receive.setPayTime(new Date());
            }
            receive.setBusinessType(repaymentType.getType());
            receive.setBusinessNo(businessNo);
            receive.setOutOrderNo(outOrderNo);
            return receiveMapper.insertSelective(receive) > 0;
        }
        return false;
    }
}
