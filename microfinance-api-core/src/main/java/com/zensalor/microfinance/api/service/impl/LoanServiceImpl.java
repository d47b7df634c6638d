/*
 * Creates, lists, renews and changes the status of a customer's loans on top of the loan mapper.
 * postLoan checks the customer's remaining limit through CustomerService and then hands the new
 * loan to AutoReleaseServer. renewLoan copies an owned loan into a new loan and calls
 * LianPayService for it. Both paths take their release amount from getReleaseMoney, which reads
 * the current LoanConfig.
 */
package com.zensalor.microfinance.api.service.impl;

import com.zensalor.microfinance.api.autoRelease.AutoReleaseServer;
import com.zensalor.microfinance.api.domain.Customer;
import com.zensalor.microfinance.api.domain.Loan;
import com.zensalor.microfinance.api.domain.LoanExample;
import com.zensalor.microfinance.api.domain.config.LoanConfig;
import com.zensalor.microfinance.api.enums.LoanStatus;
import com.zensalor.microfinance.exception.MicrofinanceException;
import com.zensalor.microfinance.api.mapper.LoanMapper;
import com.zensalor.microfinance.api.service.ConfigService;
import com.zensalor.microfinance.api.service.CustomerService;
import com.zensalor.microfinance.api.service.LoanService;
import com.zensalor.microfinance.api.service.external.LianPayService;
import com.zensalor.microfinance.api.utils.DateUtil;
import com.zensalor.microfinance.api.utils.MoneyUtils;
import com.zensalor.microfinance.util.RandomUtil;
import com.github.pagehelper.PageHelper;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang.time.DateFormatUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class LoanServiceImpl implements LoanService {
    private static Logger logger = LoggerFactory.getLogger(LoanServiceImpl.class);
    @Autowired
    LoanMapper loanMapper;
    @Autowired
    CustomerService customerService;
    @Autowired
    AutoReleaseServer autoReleaseServer;
    @Autowired
    LianPayService lianPayService;
    @Autowired
    ConfigService configService;

    /**
     * Type 1 keeps loans whose status is not LOAN_SUCESS and type 2 only those with it; any other
     * value returns all of the customer's loans. Results come newest id first, paged by
     * PageHelper, whose startPage must precede the select.
     */
    @Override
    public List<Loan> getLoans(Integer userId, Integer type, Integer pageNum, Integer pageSize) {
        PageHelper.startPage(pageNum, pageSize);
        LoanExample example = new LoanExample();
        LoanExample.Criteria criteria = example.or().andCustomerIdEqualTo(userId);
        example.setOrderByClause("id desc");
        if (1 == type) {
            criteria.andStatusNotEqualTo(LoanStatus.LOAN_SUCESS.getCode());
        } else if (2 == type) {
            criteria.andStatusEqualTo(LoanStatus.LOAN_SUCESS.getCode());
        }
        return loanMapper.selectByExample(example);
    }

    @Override
    public Loan getLoanById(Integer id) {
        return loanMapper.selectByPrimaryKey(id);
    }

    @Override
    public Loan postLoan(Integer userId, String orderNo, double money, String sign) {
        Customer customer = customerService.getCustomerById(userId);
        // The free limit is loanLimit minus loanUse: with a limit of 1000 and 600 used, a request
        // for 400 passes and 401 throws MicrofinanceException; a missing customer also throws.
        if (customer != null && customer.getLoanLimit() - customer.getLoanUse() >= money) {
            Loan loan = new Loan();
            try {
                loan.setCustomerId(userId);
                loan.setApplyMoney(money);
                loan.setSignUrl(sign);
                loan.setCustomerName(customer.getName());
                loan.setCustomerPhone(customer.getPhone());
                loan.setReleaseMoney(getReleaseMoney(money));
                loan.setOrderNo(orderNo);
                if (loanMapper.insertSelective(loan) > 0) {
                    logger.info(String.format("postLoan===> userId:%s;orderNo:%s;money:%s", userId, orderNo, money));
                    return loan;
                }
            } finally {
                // These calls sit in the finally block, so they run whether the insert succeeds,
                // reports no row or throws; when it reports no row, the method returns null after
                // them.
                customerService.updateCustomerLoanUse(userId);
                customerService.updateCustomerLoanTimes(userId);
                autoReleaseServer.autoRelease(loan);
            }
        } else {
            throw new MicrofinanceException("无额度！");
        }
        return null;
    }

    @Override
    public boolean repaymentStatus(Integer id, LoanStatus status) {
        Loan loan = this.getLoanById(id);
        // A loan already at REPAYMENT_SUCESS returns true without a write, so a repeated call does
        // not move its repayment time.
        if (!LoanStatus.REPAYMENT_SUCESS.getCode().equals(loan.getStatus())) {
            return this.repayment(id, status);
        }
        return true;
    }

    @Override
    public boolean repayment(Integer id, LoanStatus status) {
        Loan loan = new Loan();
        loan.setStatus(status.getCode());
        loan.setId(id);
        loan.setRepaymentTime(new Date());
        // Only the status and repayment time are set, so the selective update leaves the other
        // columns as they are; true means a row changed.
        return loanMapper.updateByPrimaryKeySelective(loan) > 0;
    }

    @Override
    public Loan renewLoan(Integer userId, Integer id) {
        Loan loan = getLoanById(id);
        // Only the loan's own customer may renew it; otherwise, or when the insert reports no row,
        // the result is null.
        if (loan != null && loan.getCustomerId() != null && loan.getCustomerId().equals(userId)) {
            // The new order number is a yyyyMMddHHmmss timestamp plus a four-digit random number.
            String orderNo = DateFormatUtils.format(new Date(), "yyyyMMddHHmmss") + RandomUtil.randInt(1000, 9999);
            Loan nLoan = new Loan();
            nLoan.setOrderNo(orderNo);
            nLoan.setApplyMoney(loan.getApplyMoney());
            // The release amount is recomputed from the current config, not copied from the old
            // loan.
            nLoan.setReleaseMoney(this.getReleaseMoney(loan.getApplyMoney()));
            nLoan.setStatus(LoanStatus.LOAN_SUCESS.getCode());
            nLoan.setApproveUserId(0);
            nLoan.setCustomerId(loan.getCustomerId());
            nLoan.setCustomerName(loan.getCustomerName());
            nLoan.setCustomerPhone(loan.getCustomerPhone());
            nLoan.setReleaseTime(new Date());
            nLoan.setRemark("续借单：" + id);
            nLoan.setLinkedLoanId(id);
            DateUtil.LoanRangeDate loanRangeDate = DateUtil.getLoanRange();
            nLoan.setStartTime(loanRangeDate.getStartDate());
            nLoan.setEndTime(loanRangeDate.getEndDate());
            if(loanMapper.insertSelective(nLoan) > 0 ){
                lianPayService.ommission(userId, nLoan.getId());
                return nLoan;
            }
        }
        return null;
    }

    @Override
    public boolean updateStatus(Integer id, LoanStatus loanStatus) {
        Loan loan = new Loan();
        loan.setId(id);
        loan.setStatus(loanStatus.getCode());
        loan.setApproveUserId(0);
        return loanMapper.updateByPrimaryKeySelective(loan) > 0;
    }

    /**
     * Subtracts money times (dailyInterest + totUp) times MoneyUtils.CYCLE from money; for
     * example, with a rate sum of 0.03 and a CYCLE of 7, 1000 becomes 1000 - 1000 * 0.03 * 7 =
     * 790.
     */
    public double getReleaseMoney(double money) {
        LoanConfig loanConfig = configService.getLoanConfig();
        return money - money * (loanConfig.getDailyInterest() + loanConfig.getTotUp()) * MoneyUtils.CYCLE;
    }
}
