package com.zensalor.microfinance.service.impl;

import com.zensalor.microfinance.domain.Loan;
import com.zensalor.microfinance.domain.OrderLianlianPay;
import com.zensalor.microfinance.domain.ReleaseRecord;
import com.zensalor.microfinance.domain.ReleaseRecordExample;
import com.zensalor.microfinance.lianpay.enums.PaymentStatusEnum;
import com.zensalor.microfinance.mapper.LoanMapper;
import com.zensalor.microfinance.mapper.ReleaseRecordMapper;
import com.zensalor.microfinance.service.OrderLianlianPayService;
import com.zensalor.microfinance.service.ReleaseRecordService;

import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang.time.DateUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Release (disbursement) records of loans, status 1 releasing, 2 done, 3 failed, and the loan
 * states that follow a LianLian payment result.
 */
@Service
public class ReleaseRecordServiceImpl implements ReleaseRecordService {

    private static final int RELEASED = 2;
    private static final int FAILED = 3;

    private static final int LOAN_RELEASED = 3;
    private static final int LOAN_RELEASE_FAILED = 4;

    @Autowired
    ReleaseRecordMapper releaseRecordMapper;

    @Autowired
    LoanMapper loanMapper;

    @Autowired
    OrderLianlianPayService orderLianlianPayService;

    /**
     * Applies the result of the LianLian order orderNo to its loan: SUCCESS releases the loan
     * (start today, due at the end of the sixth day after), FAILURE, CANCEL or CLOSED fails it
     * with info as remark. Other results change nothing.
     */
    @Override
    public boolean updateReleaseRecord(String orderNo, String resultPay, String info) {
        OrderLianlianPay order = orderLianlianPayService.getOrder(orderNo);
        if (order == null) {
            return false;
        }
        PaymentStatusEnum status = PaymentStatusEnum.getPaymentStatusEnumByValue(resultPay);
        Loan loan = new Loan();
        loan.setId(order.getLoanId());
        if (status == PaymentStatusEnum.PAYMENT_SUCCESS) {
            Date today = DateUtils.truncate(new Date(), Calendar.DATE);
            loan.setStatus(LOAN_RELEASED);
            loan.setReleaseTime(new Date());
            loan.setStartTime(today);
            loan.setEndTime(DateUtils.addSeconds(DateUtils.addDays(today, 7), -1));
            loanMapper.updateByPrimaryKeySelective(loan);
            return updateReleaseStatus(order.getLoanId(), RELEASED, null);
        }
        if (status == PaymentStatusEnum.PAYMENT_FAILURE || status == PaymentStatusEnum.PAYMENT_CANCEL
                || status == PaymentStatusEnum.PAYMENT_CLOSED) {
            loan.setStatus(LOAN_RELEASE_FAILED);
            loan.setRemark(info);
            loanMapper.updateByPrimaryKeySelective(loan);
            return updateReleaseStatus(order.getLoanId(), FAILED, info);
        }
        return false;
    }

    /**
     * Sets the status and remark of every release record of loan loanId.
     */
    @Override
    public boolean updateReleaseStatus(Integer loanId, Integer status, String msg) {
        ReleaseRecord record = new ReleaseRecord();
        record.setStatus(status);
        record.setRemark(msg);
        return releaseRecordMapper.updateByExampleSelective(record, byLoanId(loanId)) > 0;
    }

    /**
     * Repairs a missing success record: a loan without any release record, such as a renewal,
     * gets one marked done.
     */
    @Override
    public boolean setOmmission(Integer customerId, Integer loanId) {
        if (releaseRecordMapper.countByExample(byLoanId(loanId)) > 0) {
            return false;
        }
        Loan loan = loanMapper.selectByPrimaryKey(loanId);
        ReleaseRecord record = new ReleaseRecord();
        record.setCustomerId(customerId);
        record.setLoanId(loanId);
        record.setReleaseMoney(loan == null ? 0 : loan.getReleaseMoney());
        record.setStatus(RELEASED);
        return releaseRecordMapper.insertSelective(record) > 0;
    }

    private static ReleaseRecordExample byLoanId(Integer loanId) {
        ReleaseRecordExample example = new ReleaseRecordExample();
        example.or().andLoanIdEqualTo(loanId);
        return example;
    }
}
