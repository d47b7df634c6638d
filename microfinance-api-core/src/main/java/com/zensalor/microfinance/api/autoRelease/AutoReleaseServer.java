/*
 * Disburses a new loan automatically, and separately records an agent's commission. autoRelease
 * checks the loan, the auto_release switch and the customer's bank card, in that order, and stops
 * at the first that fails. It then sets the loan to APPROVAL_PASS, inserts a release record with
 * status RELEASING and asks the remote LianLian service to pay the release money to the card. The
 * payment result is only logged, so neither the record nor the loan is updated here. setOmmission
 * shares nothing with autoRelease but the injected mappers: it writes one commission row when the
 * agent exists.
 */
package com.zensalor.microfinance.api.autoRelease;

import com.alibaba.dubbo.config.annotation.Reference;
import com.zensalor.microfinance.api.domain.Agent;
import com.zensalor.microfinance.api.domain.AgentOmmission;
import com.zensalor.microfinance.api.domain.BankCardAuth;
import com.zensalor.microfinance.api.domain.Config;
import com.zensalor.microfinance.api.domain.Loan;
import com.zensalor.microfinance.api.domain.ReleaseRecord;
import com.zensalor.microfinance.api.enums.LoanStatus;
import com.zensalor.microfinance.api.mapper.AgentMapper;
import com.zensalor.microfinance.api.mapper.AgentOmmissionMapper;
import com.zensalor.microfinance.api.mapper.ReleaseRecordMapper;
import com.zensalor.microfinance.api.service.BankCardAuthService;
import com.zensalor.microfinance.api.service.ConfigService;
import com.zensalor.microfinance.api.service.LoanService;
import com.zensalor.microfinance.domain.Result;
import com.zensalor.microfinance.service.LianLianPayService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Automatic disbursement of new loans, and the agent commission on a customer's activation.
 */
@Component
public class AutoReleaseServer {

    private static Logger logger = LoggerFactory.getLogger(AutoReleaseServer.class);

    /**
     * Status written to each new release record before the payment call.
     */
    private static final int RELEASING = 1;

    /**
     * Dubbo remote reference: version must match the provider's exported version, and each call
     * waits at most 5000 ms.
     */
    @Reference(version = "1.0.0", timeout = 5000)
    LianLianPayService lianLianPayService;

    @Autowired
    ConfigService configService;

    @Autowired
    LoanService loanService;

    @Autowired
    BankCardAuthService bankCardAuthService;

    @Autowired
    ReleaseRecordMapper releaseRecordMapper;

    @Autowired
    AgentMapper agentMapper;

    @Autowired
    AgentOmmissionMapper agentOmmissionMapper;

    /**
     * With config auto_release at 1, approves the loan, records its release and sends the release
     * money to the customer's bank card through LianLian. Nothing happens for a loan without id.
     */
    public void autoRelease(Loan loan) {
        if (loan == null || loan.getId() == null) {
            return;
        }
        Config config = configService.getConfigOne("auto_release");
        // Only the exact string "1" enables release; a missing row or any other value, such as "0"
        // or " 1", returns without touching the loan.
        if (config == null || !"1".equals(config.getConfigValue())) {
            return;
        }
        BankCardAuth bankCard = bankCardAuthService.getBankCardAuth(loan.getCustomerId());
        // Without a card, nothing is written: the loan keeps its status and no release record
        // exists.
        if (bankCard == null) {
            logger.info("autoRelease: no bank card, loanId:{}", loan.getId());
            return;
        }
        // Approval and the release record are written before the payment call, so both remain when
        // the payment fails or the call throws.
        loanService.updateStatus(loan.getId(), LoanStatus.APPROVAL_PASS);
        ReleaseRecord record = new ReleaseRecord();
        record.setLoanId(loan.getId());
        record.setCustomerId(loan.getCustomerId());
        record.setReleaseMoney(loan.getReleaseMoney());
        record.setStatus(RELEASING);
        // Selective insert leaves null fields out, so their columns take the database defaults.
        releaseRecordMapper.insertSelective(record);
        // Arguments are customer id, loan id, card number, card holder name, amount, a memo built
        // from the loan's order number, and a fixed label.
        Result<String> result = lianLianPayService.payment(loan.getCustomerId(), loan.getId(), bankCard.getBankNumber(),
                bankCard.getCustomerName(), loan.getReleaseMoney(), "借款:" + loan.getOrderNo(), "放款");
        logger.info("autoRelease loanId:{}, success:{}, message:{}", loan.getId(), result.getSuccess(), result.getMessage());
    }

    /**
     * Records the agent's commission for the customer's activation, when the agent exists.
     */
    public void setOmmission(Integer customerId, Integer agentId) {
        Agent agent = agentId == null ? null : agentMapper.selectByPrimaryKey(agentId);
        if (agent == null) {
            return;
        }
        AgentOmmission ommission = new AgentOmmission();
        ommission.setAgentId(agentId);
        ommission.setCustomerId(customerId);
        // The amount is copied from the agent at this moment, so a later change to the agent's
        // commission does not alter this row.
        ommission.setMoney(agent.getCommission());
        agentOmmissionMapper.insertSelective(ommission);
    }
}
