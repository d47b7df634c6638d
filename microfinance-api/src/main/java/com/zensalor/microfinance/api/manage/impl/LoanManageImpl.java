/*
 * Serves a lending app's loan endpoints. They list a user's loans, record and check emergency
 * contacts, quote the borrowable range, submit a borrow request, show loan detail and repayment
 * quotes, create repayment orders and list late-fee entries. Each method reads through the
 * injected services, checks where needed that the loan belongs to the caller, rounds amounts with
 * Arith.round and wraps the result in Response.SUCCESS or Response.ERROR. postBorrow and
 * getPayment first turn away a repeat from the same user through CacheUtils.containsAndSet, and
 * postBorrow also runs a user's loan creation under a per-user striped lock.
 */
package com.zensalor.microfinance.api.manage.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zensalor.microfinance.api.domain.BankCardAuth;
import com.zensalor.microfinance.api.domain.Customer;
import com.zensalor.microfinance.api.domain.LateFee;
import com.zensalor.microfinance.api.domain.Loan;
import com.zensalor.microfinance.api.domain.OrderAlipayRepayment;
import com.zensalor.microfinance.api.domain.OrderLianlianRepayment;
import com.zensalor.microfinance.api.domain.RealNameAuth;
import com.zensalor.microfinance.api.domain.ReleaseRecord;
import com.zensalor.microfinance.api.domain.Response;
import com.zensalor.microfinance.api.domain.config.LoanConfig;
import com.zensalor.microfinance.api.domain.request.ContactRequest;
import com.zensalor.microfinance.api.domain.response.BorrowingInformation;
import com.zensalor.microfinance.api.domain.response.LoanInfoLateResponse;
import com.zensalor.microfinance.api.domain.response.LoanInfoResponse;
import com.zensalor.microfinance.api.domain.response.LoanRepaymentResponse;
import com.zensalor.microfinance.api.domain.response.LoanResponse;
import com.zensalor.microfinance.api.domain.response.RateResponse;
import com.zensalor.microfinance.api.enums.LoanStatus;
import com.zensalor.microfinance.api.enums.RepaymentPayType;
import com.zensalor.microfinance.api.enums.RepaymentType;
import com.zensalor.microfinance.exception.MicrofinanceException;
import com.zensalor.microfinance.api.manage.LoanManage;
import com.zensalor.microfinance.api.service.BankCardAuthService;
import com.zensalor.microfinance.api.service.ConfigService;
import com.zensalor.microfinance.api.service.CustomerService;
import com.zensalor.microfinance.api.service.EmergencyContactService;
import com.zensalor.microfinance.api.service.LateFeeService;
import com.zensalor.microfinance.api.service.LoanService;
import com.zensalor.microfinance.api.service.OrderAlipayRepaymentService;
import com.zensalor.microfinance.api.service.OrderLianlianRepaymentService;
import com.zensalor.microfinance.api.service.RealNameAuthService;
import com.zensalor.microfinance.api.service.ReleaseRecordService;
import com.zensalor.microfinance.api.service.external.AlipayService;
import com.zensalor.microfinance.api.service.external.ExternalService;
import com.zensalor.microfinance.api.service.external.LianPayService;
import com.zensalor.microfinance.util.Arith;
import com.zensalor.microfinance.api.utils.CacheUtils;
import com.zensalor.microfinance.api.utils.DateUtil;
import com.zensalor.microfinance.api.utils.MoneyUtils;
import com.zensalor.microfinance.util.RandomUtil;
import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.google.common.util.concurrent.Striped;

import java.util.Date;
import java.util.List;
import java.util.concurrent.locks.Lock;

import org.apache.commons.lang.time.DateFormatUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Component
public class LoanManageImpl implements LoanManage {
    private static Logger logger = LoggerFactory.getLogger(LoanManageImpl.class);
    /**
     * Locks are keyed by userId and drawn from 127 stripes, created lazily and weakly held. Two
     * users may land on the same stripe, which only makes them wait for each other, while one
     * user's calls always share a lock.
     */
    private static final Striped<Lock> striped = Striped.lazyWeakLock(127);

    /**
     * Collaborators are injected by field, so the class needs a Spring context to work.
     */
    @Autowired
    LoanService loanService;
    @Autowired
    EmergencyContactService emergencyContactService;
    @Autowired
    CustomerService customerService;
    @Autowired
    BankCardAuthService bankCardAuthService;
    @Autowired
    RealNameAuthService realNameAuthService;
    @Autowired
    OrderLianlianRepaymentService orderLianlianRepaymentService;
    @Autowired
    OrderAlipayRepaymentService orderAlipayRepaymentService;
    @Autowired
    LianPayService lianPayService;
    @Autowired
    AlipayService alipayService;
    @Autowired
    ReleaseRecordService releaseRecordService;
    @Autowired
    LateFeeService lateFeeService;
    @Autowired
    ConfigService configService;
    @Autowired
    ExternalService externalService;

    @Value("${lianlian.partner.oid}")
    private String PARTNER_OID;

    @Value("${lianlian.partner.busi}")
    private String PARTNER_BUSI;

    /**
     * When the property is missing, the default after the colon applies, and new repayment order
     * numbers then begin with the pay-type tag.
     */
    @Value("${order.repayment.prefix:}")
    private String ORDER_REPAYMENT_PREFIX;


    /**
     * Fetches one page of the user's loans and maps each one to a LoanResponse whose date and
     * countdown depend on the loan status.
     */
    @Override
    public Response getLoans(Integer userId, Integer type, Integer pageNum, Integer pageSize) {
        List<LoanResponse> loanResponses = Lists.newArrayList();
        List<Loan> loans = loanService.getLoans(userId, type, pageNum, pageSize);
        if (!CollectionUtils.isEmpty(loans)) {
            // Lists.transform returns a lazy view, and addAll copies it into the list, so apply
            // runs once per loan here rather than on each later read.
            loanResponses.addAll(Lists.transform(loans, new Function<Loan, LoanResponse>() {
                @Override
                public LoanResponse apply(Loan loan) {
                    LoanStatus loanStatus = LoanStatus.getLoanStatusByCode(loan.getStatus());
                    LoanResponse loanResponse = new LoanResponse();
                    loanResponse.setId(loan.getId());
                    loanResponse.setMoney(Arith.round(loan.getApplyMoney(), 2));
                    loanResponse.setTag(loanStatus.getTagCode());
                    loanResponse.setTagName(loanStatus.getTagName());

                    // Pending, approved, rejected and failed loans show their creation time,
                    // repaid or renewed loans show the repayment time, and outstanding loans show
                    // the end time plus a countdown.
                    switch (loanStatus) {
                        case APPROVAL_PENDING:
                        case APPROVAL_PASS:
                        case APPROVAL_UNPASS:
                        case LOAN_FAILURE:
                            loanResponse.setDate(loan.getGmtCreate());
                            break;
                        case REPAYMENT_SUCESS:
                        case RENEW:
                            loanResponse.setDate(loan.getRepaymentTime());
                            break;
                        case LOAN_SUCESS:
                        case REPAYMENT_FAILURE:
                            // The text is the due-today label when d is 0 and otherwise the
                            // absolute day count, so d = 3 and d = -3 both give " 3天".
                            int d = DateUtil.dateDifferent(new Date(), loan.getEndTime());
                            String timeLimit = d == 0 ? " 今日到期" : String.format(" %s天", Math.abs(d));
                            loanResponse.setTimeLimit(timeLimit);
                            loanResponse.setOverdue(DateUtil.absDateDifferent(new Date(), loan.getEndTime()));
                            loanResponse.setDate(loan.getEndTime());
                            break;
                        // Any other status leaves the date unset.
                        default:
                            ;
                    }
                    return loanResponse;
                }
            }));
        }
        return Response.SUCCESS(loanResponses);
    }

    /**
     * Contacts can be saved only while the user has none, so a second call is refused as a repeat.
     * An empty list passes and inserts nothing.
     */
    @Override
    public Response postEmergencyContact(Integer userId, List<ContactRequest> contactRequests) {
        if (emergencyContactService.getEmergencyContactCount(userId) > 0) {
            return Response.ERROR("请误重复添加！");
        } else {
            for (ContactRequest contactRequest : contactRequests) {
                String mobilePhone = contactRequest.getMobilePhone()
                        .replace("+86\u00a0", "")
                        .replace("-", "")
                        .replace("\u00a0", "")
                        .replace("+86", "")
                        .replaceAll("\\s+", "")
                        .trim();
                emergencyContactService.insertEmergencyContact(userId, contactRequest.getName(), mobilePhone, contactRequest.getRelationship());
            }
            return Response.SUCCESS();
        }
    }

    /**
     * Normalizes one number the same way and only asks checkEmergencyContact whether it is
     * acceptable. Nothing is inserted here.
     */
    @Override
    public Response postEmergencyContactNew(Integer userId, ContactRequest contactRequest) {
        String mobilePhone = contactRequest.getMobilePhone()
                .replace("+86\u00a0", "")
                .replace("-", "")
                .replace("\u00a0", "")
                .replace("+86", "")
                .replaceAll("\\s+", "")
                .trim();
        if (!emergencyContactService.checkEmergencyContact(userId, mobilePhone)) {
            return Response.ERROR("该用户不符合条件，请重选！");
        }
        return Response.SUCCESS();
    }

    /**
     * The borrowable maximum is the customer's limit minus the amount already used.
     */
    @Override
    public Response getRate(Integer userId) {
        Customer customer = customerService.getCustomerById(userId);
        double maxMoney = customer.getLoanLimit() - customer.getLoanUse();
        double minMoney = MoneyUtils.MIN_MONEY.intValue();
        // A zero or negative remainder, or no bank card on file, both end in the
        // insufficient-limit error.
        if (maxMoney > 0) {
            BankCardAuth bankCardAuth = bankCardAuthService.getBankCardAuth(userId);
            if (bankCardAuth != null) {
                RateResponse rateResponse = new RateResponse();
                rateResponse.setCycle(MoneyUtils.CYCLE);
                // The minimum is clamped to the maximum. With limit 1000 and used 800, max is 200,
                // and if MIN_MONEY were 500 the minimum shown would also be 200.
                if (maxMoney < minMoney) {
                    minMoney = maxMoney;
                }
                rateResponse.setMinMoney(Arith.round(minMoney, 0));
                rateResponse.setMaxMoney(Arith.round(maxMoney, 0));
                LoanConfig loanConfig = configService.getLoanConfig();

                // Rates are rounded to four decimals, while the money bounds above are rounded to
                // whole units.
                rateResponse.setInterestRate(Arith.round(loanConfig.getDailyInterest(), 4));
                rateResponse.setManagementExpense(Arith.round(loanConfig.getTotUp(), 4));

                String bankNumber = bankCardAuth.getBankNumber();
                String lastNumber = "";
                // Only numbers longer than four characters yield a suffix. Shorter ones show the
                // bank name with empty parentheses.
                if (!StringUtils.isEmpty(bankNumber) && bankNumber.length() > 4) {
                    lastNumber = bankNumber.substring(bankNumber.length() - 4, bankNumber.length());
                }
                rateResponse.setBankCardNumber(bankCardAuth.getBankName() + "(" + lastNumber + ")");
                return Response.SUCCESS(rateResponse);
            }
        }
        return Response.ERROR("额度不足！");
    }

    @Override
    public Response postBorrow(Integer userId, Integer money, String sign) {
        // A negative amount is turned positive rather than rejected.
        money = Math.abs(money);
        //幂等
        String key = "postBorrow-" + userId;
        // A request is refused when CacheUtils.containsAndSet reports that this user's key is
        // already present, which guards against double submission.
        if (CacheUtils.containsAndSet(key, 3)) {
            logger.info(String.format("LocalCache 重复请求借款 userId=%s,money=%s,sign=%s", userId, money, sign));
            return Response.ERROR("请勿重复请求！");
        }
        // The lock is fetched here but taken only later, so the external check below runs without
        // it.
        Lock lock = striped.get(userId);
        try {
            int platformCount = configService.getOtherPlatformCount();
            logger.info("platformCount:{}", platformCount);
            // A positive platform count turns on the check. The external message is parsed and the
            // request is refused when its body lists at least that many entries, so with a count
            // of 3, a body of 3 entries blocks the borrow.
            if (platformCount > 0) {
                Customer customer = customerService.getCustomerById(userId);
                String mess = (String) externalService.getMessage(customer.getPhone()).getData();
                logger.info("message:{}", mess);
                // An empty message or the error marker string skips parsing.
                if (!StringUtils.isEmpty(mess) && !"异常！".equals(mess)) {
                    BorrowingInformation information = JSON.parseObject(mess, BorrowingInformation.class);
                    if (information != null && !CollectionUtils.isEmpty(information.getBody()) && information.getBody().size() >= platformCount) {
                        return Response.ERROR("提交失败！");
                    }
                }
            }
        } catch (Exception ex) {
            // Any failure in the check is only logged, and the request goes on to create the loan.
            logger.error("postBorrow message", ex);
        }

        try {
            // Holding the per-user lock across postLoan keeps two requests from one user from
            // creating loans at the same time.
            lock.lock();
            try {
                // The order number is a 14-digit second-precision timestamp followed by a
                // four-digit random suffix, 18 characters in all.
                String orderNo = DateFormatUtils.format(new Date(), "yyyyMMddHHmmss") + RandomUtil.randInt(1000, 9999);
                Loan loan = loanService.postLoan(userId, orderNo, money, sign);
                if (loan != null) {
                    return Response.SUCCESS(loan.getId(), "提交成功！");
                }
            } catch (MicrofinanceException exception) {
                // A MicrofinanceException message is passed to the client, and a null loan falls
                // through to the generic failure below.
                return Response.ERROR(exception.getMessage());
            }
            return Response.ERROR("提交失败！");
        } finally {
            lock.unlock();
        }
    }

    @Override
    public Response getLoanInfo(Integer userId, Integer id) {
        // A missing loan or one owned by another user gives the not-found error.
        Loan loan = loanService.getLoanById(id);
        if (loan != null && loan.getCustomerId().equals(userId)) {
            LoanStatus loanStatus = LoanStatus.getLoanStatusByCode(loan.getStatus());
            LoanInfoResponse loanInfoResponse = new LoanInfoResponse();
            loanInfoResponse.setOrderNo(loan.getOrderNo());
            loanInfoResponse.setMoney(Arith.round(loan.getApplyMoney(), 2));
            // The fee below uses the cycle.
            loanInfoResponse.setCycle(MoneyUtils.CYCLE);
            loanInfoResponse.setTag(loanStatus.getTagCode());
            loanInfoResponse.setTagName(loanStatus.getTagName());
            // The failure reason is the loan's remark (or empty), replaced by the release record's
            // remark when one exists.
            if (loanStatus == LoanStatus.LOAN_FAILURE || loanStatus == LoanStatus.APPROVAL_UNPASS) {
                loanInfoResponse.setFail(loan.getRemark() == null ? "" : loan.getRemark());
                ReleaseRecord releaseRecord = releaseRecordService.getReleaseRecordByLoanId(loan.getId());
                if (releaseRecord != null) {
                    loanInfoResponse.setFail(releaseRecord.getRemark());
                }
            }
            loanInfoResponse.setSubmitTime(loan.getGmtCreate());
            loanInfoResponse.setRepaymentTime(loan.getRepaymentTime());
            loanInfoResponse.setReleaseTime(loan.getReleaseTime());
            LoanConfig loanConfig = configService.getLoanConfig();
            // The projected fee is money × cycle × (daily interest + management rate). For
            // example, 1000 × 7 × (0.001 + 0.002) = 21.00.
            loanInfoResponse.setPoundage(Arith.round(loanInfoResponse.getMoney() * loanInfoResponse.getCycle() * (loanConfig.getDailyInterest() + loanConfig.getTotUp()), 2));

            // This relies on status code order. LOAN_FAILURE can fall in this range, which is why
            // it is excluded one by one from the period and late-fee lines.
            if (loan.getStatus() >= LoanStatus.LOAN_SUCESS.getCode()) {
                if (loanStatus != LoanStatus.LOAN_FAILURE) {
                    loanInfoResponse.setBorrowTime(DateFormatUtils.format(loan.getStartTime(), "yyyy-MM-dd") + " 至 " + DateFormatUtils.format(loan.getEndTime(), "yyyy-MM-dd"));
                }
                if (loanStatus == LoanStatus.REPAYMENT_SUCESS || loanStatus == LoanStatus.RENEW) {
                    // For repaid or renewed loans the projection is replaced by the actual
                    // difference. Applied 1000 and released 979 shows a fee of 21.00.
                    loanInfoResponse.setPoundage(Arith.round(loan.getApplyMoney() - loan.getReleaseMoney(), 2));

                    // Late fees and overdue days appear only when repayment came after the end
                    // time.
                    if (loan.getRepaymentTime().after(loan.getEndTime())) {
                        loanInfoResponse.setLateFees(Arith.round(loan.getLateFee(), 2));
                        loanInfoResponse.setOverdue(DateUtil.absDateDifferent(loan.getRepaymentTime(), loan.getEndTime()));
                    }
                } else {
                    // An open loan shows its stored late fee and the days past due once the
                    // current time passes the end time.
                    if (loanStatus != LoanStatus.LOAN_FAILURE && new Date().after(loan.getEndTime())) {
                        loanInfoResponse.setLateFees(Arith.round(loan.getLateFee(), 2));
                        loanInfoResponse.setOverdue(DateUtil.absDateDifferent(new Date(), loan.getEndTime()));
                    }
                }

                // Only a loan in LOAN_SUCESS gets repayment options, one per RepaymentType except
                // NONE.
                if (loanStatus == LoanStatus.LOAN_SUCESS) {
                    List<LoanInfoResponse.Repayment> repayments = Lists.newArrayList();
                    for (RepaymentType repaymentType : RepaymentType.values()) {
                        if (repaymentType == RepaymentType.NONE) {
                            continue;
                        }
                        LoanInfoResponse.Repayment repayment = new LoanInfoResponse.Repayment();
                        repayment.setType(repaymentType.getType());
                        repayment.setTypeName(repaymentType.getName());

                        // A full repayment is money + late fees − reduction, and every other type
                        // is fee + late fees − reduction. With money 1000, late fees 15, reduction
                        // 5 and fee 21, that gives 1010.00 and 31.00.
                        if (repaymentType == RepaymentType.REPAYMENT) {
                            repayment.setMoney(Arith.round(loanInfoResponse.getMoney() + loanInfoResponse.getLateFees() - loan.getLoanReduce(), 2));
                        } else {
                            repayment.setMoney(Arith.round(loanInfoResponse.getPoundage() + loanInfoResponse.getLateFees() - loan.getLoanReduce(), 2));
                        }

                        repayments.add(repayment);
                    }
                    loanInfoResponse.setRepayments(repayments);
                }
            }

            return Response.SUCCESS(loanInfoResponse);
        }
        return Response.ERROR("记录不存在！");
    }

    @Override
    public Response getLoanInfoRepayment(Integer userId, Integer id, Integer type) {
        RepaymentType repaymentType = RepaymentType.getRepayment(type);

        Loan loan = loanService.getLoanById(id);
        // The quote is given only for the caller's own loan in LOAN_SUCESS, and the bank-card
        // check further down must also pass.
        if (loan != null && loan.getCustomerId().equals(userId) && LoanStatus.LOAN_SUCESS.getCode().equals(loan.getStatus())) {
            double payMoney = 0;
            LoanRepaymentResponse loanRepaymentResponse = new LoanRepaymentResponse();
            loanRepaymentResponse.setMoney(Arith.round(loan.getApplyMoney(), 2));
            loanRepaymentResponse.setOrderNo(loan.getOrderNo());
            loanRepaymentResponse.setReleaseTime(loan.getReleaseTime());
            loanRepaymentResponse.setRepaymentTime(loan.getRepaymentTime());
            if (repaymentType == RepaymentType.REPAYMENT) {
                // A full repayment adds the stored late fee whether or not the loan is past due
                // yet.
                payMoney = loan.getApplyMoney() + loan.getLateFee() - loan.getLoanReduce();
            } else {
                // Any type other than REPAYMENT takes this fee-only branch, and only it fills in
                // the cycle and fee parts.
                loanRepaymentResponse.setCycle(MoneyUtils.CYCLE);
                LoanConfig loanConfig = configService.getLoanConfig();
                // Each part is rounded to cents before summing, as getPayment charges them.
                loanRepaymentResponse.setManagementMoney(Arith.round(loanRepaymentResponse.getMoney() * loanRepaymentResponse.getCycle() * loanConfig.getTotUp(), 2));
                loanRepaymentResponse.setInterestMoney(Arith.round(loanRepaymentResponse.getMoney() * loanRepaymentResponse.getCycle() * loanConfig.getDailyInterest(), 2));

                // With money 1000, cycle 7, management 0.002, interest 0.001, late fee 15 and
                // reduction 5, the parts are 14.00 and 7.00 and the amount due is 31.00.
                payMoney = loanRepaymentResponse.getManagementMoney() + loanRepaymentResponse.getInterestMoney() + loan.getLateFee() - loan.getLoanReduce();
            }

            // The late fee and overdue days are displayed only after the end time, though payMoney
            // above already includes the fee.
            if (new Date().after(loan.getEndTime())) {
                loanRepaymentResponse.setLateFees(loan.getLateFee());
                loanRepaymentResponse.setOverdue(DateUtil.absDateDifferent(new Date(), loan.getEndTime()));
            }

            // Without a bank card on file the method returns the data error even for a valid loan.
            BankCardAuth bankCardAuth = bankCardAuthService.getBankCardAuth(userId);
            if (bankCardAuth != null) {
                List<LoanRepaymentResponse.Repayment> repayments = Lists.newArrayList();
                LoanRepaymentResponse.Repayment repaymentBankCard = new LoanRepaymentResponse.Repayment();
                repaymentBankCard.setType(RepaymentPayType.LIANLIANPAY.getType());
                // The card option is named by bank plus last four digits, and its name stays unset
                // when the number has four characters or fewer.
                if (!StringUtils.isEmpty(bankCardAuth.getBankNumber()) && bankCardAuth.getBankNumber().length() > 4) {
                    String lastNumber = bankCardAuth.getBankNumber().substring(bankCardAuth.getBankNumber().length() - 4, bankCardAuth.getBankNumber().length());
                    repaymentBankCard.setTypeName(bankCardAuth.getBankName() + "(" + lastNumber + ")");
                }
                repayments.add(repaymentBankCard);

                LoanRepaymentResponse.Repayment repaymentAlipay = new LoanRepaymentResponse.Repayment();
                repaymentAlipay.setType(RepaymentPayType.ALIPAY.getType());
                repaymentAlipay.setTypeName(RepaymentPayType.ALIPAY.getName());
                repayments.add(repaymentAlipay);

                loanRepaymentResponse.setRepayments(repayments);
                // The amount is rounded only here, after the parts are summed.
                loanRepaymentResponse.setPayMoney(Arith.round(payMoney, 2));
                return Response.SUCCESS(loanRepaymentResponse);
            }
        }

        return Response.ERROR("数据错误！");
    }

    @Override
    public Response getPayment(Integer userId, Integer id, Integer type, Integer payType) {
        // This duplicate guard uses its own key, so it does not collide with postBorrow's key for
        // the same user.
        String key = "getPayment-" + userId;
        if (CacheUtils.containsAndSet(key, 3)) {
            logger.info(String.format("LocalCache 重复请求还款 userId=%s,id=%s,type=%s,payType=%s", userId, id, type, payType));
            return Response.ERROR("请勿重复请求！");
        }

        logger.info(String.format("getPayment userId=%s,id=%s,type=%s,payType=%s", userId, id, type, payType));

        Loan loan = loanService.getLoanById(id);
        if (loan != null && loan.getCustomerId().equals(userId)) {
            LoanStatus loanStatus = LoanStatus.getLoanStatusByCode(loan.getStatus());
            // Any status other than LOAN_SUCESS gets the already-repaid message, including loans
            // that were never paid out.
            if (loanStatus != LoanStatus.LOAN_SUCESS) {
                return Response.ERROR("该借款已归还！");
            }

            RepaymentType repaymentType = RepaymentType.getRepayment(type);
            double unroundedPayMoney = 0;
            if (repaymentType == RepaymentType.REPAYMENT) {
                unroundedPayMoney = loan.getApplyMoney() + loan.getLateFee() - loan.getLoanReduce();
            } else {
                LoanConfig loanConfig = configService.getLoanConfig();
                // Each part is rounded to cents before summing, as getLoanInfoRepayment shows them.
                double managementMoney = Arith.round(loan.getApplyMoney() * MoneyUtils.CYCLE * loanConfig.getTotUp(), 2);
                double interestMoney = Arith.round(loan.getApplyMoney() * MoneyUtils.CYCLE * loanConfig.getDailyInterest(), 2);
                unroundedPayMoney = managementMoney + interestMoney + loan.getLateFee() - loan.getLoanReduce();
            }
            // The rounded amount drives order lookup, order creation and the charge, while the
            // unrounded value is only logged.
            double payMoney = Arith.round(unroundedPayMoney, 2);

            String orderDt = DateFormatUtils.format(new Date(), "yyyyMMddHHmmss");
            // The base number has the same timestamp-plus-four-digits format as postBorrow and
            // gets the prefix and pay-type tag only when a new order is created.
            String orderNo = orderDt + RandomUtil.randInt(1000, 9999);

            RepaymentPayType repaymentPayType = RepaymentPayType.getRepayment(payType);
            if (RepaymentPayType.LIANLIANPAY == repaymentPayType) {
                BankCardAuth bankCardAuth = bankCardAuthService.getBankCardAuth(userId);
                RealNameAuth realNameAuth = realNameAuthService.getRealNameAuth(userId);
                // Bank-card payment needs both the card and the real-name record, and a missing
                // one falls through to the order-failure error.
                if (bankCardAuth != null && realNameAuth != null) {
                    boolean isSuccess = true;

                    // An earlier order for the same user, loan, amount and type is reused with its
                    // order number. If the amount changes, for example when the late fee grows, a
                    // new order is created instead.
                    OrderLianlianRepayment orderLianlianRepayment = orderLianlianRepaymentService.getLastOrder(userId, id, payMoney, type);
                    if (orderLianlianRepayment == null) {
                        orderNo = ORDER_REPAYMENT_PREFIX + "LIANLIANPAY_" + orderNo;
                        // A false result from createOrder skips the charge and ends in the
                        // order-failure error.
                        isSuccess = orderLianlianRepaymentService.createOrder(userId, id, orderNo, payMoney, type);
                    } else {
                        orderNo = orderLianlianRepayment.getOrderNo();
                    }
                    logger.info(String.format("lianlianpay create orderNo userId=%s,orderNo=%s,payMoney=%s,unroundedPayMoney=%s,type=%s", userId, orderNo, payMoney, unroundedPayMoney, type));

                    if (isSuccess) {
                        JSONObject jsonObject = lianPayService.repayment(userId, orderNo, bankCardAuth.getCustomerName(), realNameAuth.getIdCard(), bankCardAuth.getBankNumber(), payMoney);
                        if (jsonObject != null) {
                            logger.info("lianlianpay:==>" + jsonObject.toString());
                        } else {
                            logger.info("jsonObject is null");
                        }
                        // The channel's JSON is returned as the data even when it is null, and the
                        // response still reports success.
                        return Response.SUCCESS(jsonObject);
                    }
                }
            } else if (RepaymentPayType.ALIPAY == repaymentPayType) {
                boolean isSuccess = true;

                OrderAlipayRepayment orderAlipayRepayment = orderAlipayRepaymentService.getLastOrder(userId, id, payMoney, type);
                if (orderAlipayRepayment == null) {
                    orderNo = ORDER_REPAYMENT_PREFIX + "ALIPAY_" + orderNo;
                    isSuccess = orderAlipayRepaymentService.createOrder(userId, id, orderNo, payMoney, type);
                } else {
                    orderNo = orderAlipayRepayment.getOrderNo();
                }
                logger.info(String.format("alipay create orderNo userId=%s,orderNo=%s,payMoney=%s,unroundedPayMoney=%s,payType=%s", userId, orderNo, payMoney, unroundedPayMoney, payType));

                if (isSuccess) {
                    // The description is the type name, a colon and the amount as Java prints a
                    // double, so 31 shows as "…:31.0".
                    String orderString = alipayService.repayment(orderNo, repaymentType.getName() + ":" + payMoney, "", payMoney);
                    logger.info("alipay:==>" + orderString);
                    return Response.SUCCESS(orderString);
                }
            }
        }
        // Reached for a missing or foreign loan, an unrecognized pay type, missing card or
        // identity records, or a failed order creation.
        return Response.ERROR("支付订单创建失败!");
    }

    @Override
    public Response getLoanLates(Integer loanId, Integer userId, Integer pageNum, Integer pageSize) {
        List<LoanInfoLateResponse> loanInfoLateResponses = Lists.newArrayList();
        // Entries come one page at a time, scoped by loan and user.
        List<LateFee> lateFees = lateFeeService.getLateFees(loanId, userId, pageNum, pageSize);
        if (!CollectionUtils.isEmpty(lateFees)) {
            loanInfoLateResponses.addAll(Lists.transform(lateFees, new Function<LateFee, LoanInfoLateResponse>() {
                @Override
                public LoanInfoLateResponse apply(LateFee lateFee) {
                    LoanInfoLateResponse loanInfoLateResponse = new LoanInfoLateResponse();
                    loanInfoLateResponse.setDate(lateFee.getGmtCreate());
                    // A fee type of 1 is labelled as a late-fee reduction, and any other value as
                    // a late fee incurred.
                    loanInfoLateResponse.setDesc(lateFee.getFeeType() == 1 ? "滞纳金减免" : "滞纳金产生");
                    loanInfoLateResponse.setFee(Arith.round(lateFee.getFee(), 2));
                    return loanInfoLateResponse;
                }
            }));
        }
        return Response.SUCCESS(loanInfoLateResponses);
    }

}
