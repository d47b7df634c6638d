/*
 * Integration tests for disbursement, reconciliation, balance checks, notices and repayment
 * signing of the payment service, run on ProviderTestBase's database helpers. Payments are
 * expected to write their order_lianlian_pay row asynchronously, so tests poll with await until
 * ret_code appears, then check the loan, release_record and config rows. Tests share Redis state
 * (the lianLianBalance hash per partner and the lianlian_balance_limit key) and the loanLimit
 * config row; some tests set these directly, and the @After method reopens lending after each
 * test.
 */
package com.zensalor.microfinance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zensalor.microfinance.domain.Result;
import com.zensalor.microfinance.domain.lianpay.BusinessNoticeBean;
import com.zensalor.microfinance.domain.lianpay.NotifyResponseBean;
import com.zensalor.microfinance.lianpay.bean.QueryPaymentResponseBean;
import com.zensalor.microfinance.lianpay.util.SignUtil;
import com.zensalor.microfinance.service.LianLianPayService;
import com.zensalor.microfinance.util.cache.RedisCache;
import com.lianpay.api.util.TraderRSAUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.rule.OutputCapture;

public class LianLianPayServiceTest extends ProviderTestBase {

    @Autowired
    LianLianPayService lianLianPayService;

    @Rule
    public OutputCapture output = new OutputCapture();

    /**
     * Runs after every test: drops any balance limit, reruns the balance check and forces
     * loanLimit back to status 1, so a test that closes lending does not leave it closed for the
     * next one.
     */
    @After
    public void reopenLending() {
        RedisCache.deleteCache("lianlian_balance_limit");
        lianLianPayService.lianLianBalanceNotice();
        jdbc.update("update config set status=1 where config_key='loanLimit'");
    }

    private int loanLimitStatus() {
        return jdbc.queryForObject("select status from config where config_key='loanLimit'", Integer.class);
    }

    /**
     * The lambda yields null while no row for the loan has a non-null ret_code, and the first such
     * row once one exists.
     */
    private Map<String, Object> awaitOrder(int loanId) throws InterruptedException {
        return await(() -> {
            List<Map<String, Object>> rows = jdbc.queryForList(
                    "select * from order_lianlian_pay where loan_id=? and ret_code is not null", loanId);
            return rows.isEmpty() ? null : rows.get(0);
        });
    }

    private void awaitLoanStatus(int loanId, int status) throws InterruptedException {
        // Yields true once the loan's status equals the wanted value, and null before that.
        await(() -> Integer.valueOf(status).equals(row("select status from loan where id=?", loanId).get("status")) ? true : null);
    }

    /**
     * Fixes the name and the two text fields, so tests vary only the customer, loan, card and
     * amount.
     */
    private Result<String> pay(int customerId, int loanId, String card, double money) {
        return lianLianPayService.payment(customerId, loanId, card, "测试", money, "借款", "放款");
    }

    @Test
    public void startupBalanceCheckCachesBalancesAndSwitchesLending() {
        // The lianLianBalance hash must already hold MAIN_PARTNER's balance before this test calls
        // anything.
        assertNotNull(RedisCache.getCacheHash("lianLianBalance", MAIN_PARTNER));
        assertTrue(lianLianPayService.queryLianLianRedisBalance().getSuccess());
        assertNotNull(lianLianPayService.queryBalanceOfLianLian().getData().getAmtBalance());

        // The delete is needed first because setCache only writes an absent key; with a limit of
        // 100000000 the check must close lending (loanLimit status 0) and the cached balance query
        // must report failure.
        RedisCache.deleteCache("lianlian_balance_limit");
        RedisCache.setCache("lianlian_balance_limit", "100000000");
        assertTrue(lianLianPayService.lianLianBalanceNotice());
        assertEquals(0, loanLimitStatus());
        assertFalse(lianLianPayService.queryLianLianRedisBalance().getSuccess());

        // With the limit removed, the same check must reopen lending.
        RedisCache.deleteCache("lianlian_balance_limit");
        assertTrue(lianLianPayService.lianLianBalanceNotice());
        assertEquals(1, loanLimitStatus());
    }

    @Test
    public void paymentIsAcceptedAndReconciliationReleasesTheLoan() throws Exception {
        int customer = insertCustomer(5000);
        int loan = insertLoan(customer, 1000, 1);
        // This release_record at status 1 is the row that reconciliation must move to status 2
        // below.
        insert("release_record", "loan_id", loan, "customer_id", customer, "release_money", 958.0, "status", 1);
        String card = randomCard();

        assertTrue(pay(customer, loan, card, 958).getSuccess());
        Map<String, Object> order = awaitOrder(loan);
        assertEquals("0000", order.get("ret_code"));
        // OutputCapture collects console output during the test, so this proves the full card
        // number was never printed.
        assertFalse("the card number stays out of the log", output.toString().contains(card));
        assertEquals(MAIN_PARTNER, order.get("oid_partner"));
        assertEquals(958.0, order.get("money"));

        // Reconciliation must mark the order SUCCESS, put the loan at status 3 and set its start
        // and end times.
        assertTrue(lianLianPayService.reconciliation());
        assertEquals("SUCCESS", row("select result_pay from order_lianlian_pay where loan_id=?", loan).get("result_pay"));
        Map<String, Object> released = row("select status, start_time, end_time from loan where id=?", loan);
        assertEquals(3, released.get("status"));
        long term = ((Date) released.get("end_time")).getTime() - ((Date) released.get("start_time")).getTime();
        // The term must be seven days less one second: 7 * 24 * 3600 * 1000 - 1000 = 604799000 ms
        // between start_time and end_time.
        assertEquals(7L * 24 * 3600 * 1000 - 1000, term);
        assertEquals(2, row("select status from release_record where loan_id=?", loan).get("status"));

        // a second request for the same loan sends nothing
        assertTrue(pay(customer, loan, card, 958).getSuccess());
        // The half-second wait gives any asynchronous send time to write a row before the count
        // confirms there is still only one.
        Thread.sleep(500);
        assertEquals(1, jdbc.queryForObject("select count(*) from order_lianlian_pay where loan_id=?", Integer.class, loan).intValue());
    }

    @Test
    public void paymentBeyondTheCreditLimitIsRefused() throws Exception {
        // A credit of 500 is below the 958 asked, so the payment must be refused with no order row
        // written.
        int customer = insertCustomer(500);
        int loan = insertLoan(customer, 1000, 1);
        Result<String> result = pay(customer, loan, randomCard(), 958);
        assertFalse(result.getSuccess());
        assertEquals(0, jdbc.queryForObject("select count(*) from order_lianlian_pay where loan_id=?", Integer.class, loan).intValue());

        // a retry once the credit is raised disburses at once
        jdbc.update("update customer set loan_limit=5000 where id=?", customer);
        assertTrue(pay(customer, loan, randomCard(), 958).getSuccess());
        assertEquals("0000", awaitOrder(loan).get("ret_code"));
    }

    @Test
    public void insufficientBalanceFailsTheLoanAndClosesLending() throws Exception {
        // the main account looks empty, so the second one (500 yuan at the gateway) pays
        RedisCache.setCacheHash("lianLianBalance", MAIN_PARTNER, "0");
        RedisCache.setCacheHash("lianLianBalance", SECOND_PARTNER, "5000");
        int customer = insertCustomer(5000);
        int loan = insertLoan(customer, 900, 1);
        insert("release_record", "loan_id", loan, "customer_id", customer, "release_money", 900.0, "status", 1);

        assertTrue(pay(customer, loan, randomCard(), 900).getSuccess());
        Map<String, Object> order = awaitOrder(loan);
        // The expected outcome is ret_code 9104, loan status 4, release_record status 3 and
        // loanLimit status 0.
        assertEquals("9104", order.get("ret_code"));
        awaitLoanStatus(loan, 4);
        assertEquals(3, row("select status from release_record where loan_id=?", loan).get("status"));
        assertEquals(0, loanLimitStatus());
    }

    @Test
    public void noAccountAboveTheThresholdRefusesThePayment() {
        // With both partners at 0 the payment must fail at once, so nothing is awaited and no
        // order is checked.
        RedisCache.setCacheHash("lianLianBalance", MAIN_PARTNER, "0");
        RedisCache.setCacheHash("lianLianBalance", SECOND_PARTNER, "0");
        int customer = insertCustomer(5000);
        int loan = insertLoan(customer, 900, 1);
        assertFalse(pay(customer, loan, randomCard(), 900).getSuccess());
    }

    @Test
    public void gatewayLimitFailsTheLoanAndClosesLending() throws Exception {
        // A 60000 loan under a 100000 credit passes the credit check, yet the order must come back
        // with 9911, the loan must end at status 4 and lending must close.
        int customer = insertCustomer(100000);
        int loan = insertLoan(customer, 60000, 1);

        assertTrue(pay(customer, loan, randomCard(), 60000).getSuccess());
        assertEquals("9911", awaitOrder(loan).get("ret_code"));
        awaitLoanStatus(loan, 4);
        assertEquals(0, loanLimitStatus());
    }

    @Test
    public void suspectedDuplicateIsConfirmedAndThenReleased() throws Exception {
        int customer = insertCustomer(5000);
        String card = randomCard();
        // Two loans of the same amount on the same card, the first already at status 3 and the
        // second at status 1.
        int first = insertLoan(customer, 321, 3);
        int second = insertLoan(customer, 321, 1);
        assertTrue(pay(customer, first, card, 321).getSuccess());
        assertEquals("0000", awaitOrder(first).get("ret_code"));

        assertTrue(pay(customer, second, card, 321).getSuccess());
        Map<String, Object> order = awaitOrder(second);
        // The second order must come back with 4002 and a stored confirm_code.
        assertEquals("4002", order.get("ret_code"));
        assertNotNull(order.get("confirm_code"));
        // Reconciliation is repeated until it succeeds and the second loan reaches status 3; only
        // then is confirmation called.
        await(() -> lianLianPayService.reconciliation() && Integer.valueOf(3).equals(
                row("select status from loan where id=?", second).get("status")) ? true : null);
        assertTrue(lianLianPayService.confirmation(second).getSuccess());
    }

    @Test
    public void repaymentRequestIsSignedWithTheMerchantKey() throws Exception {
        int customer = insertCustomer(5000);
        JSONObject request = lianLianPayService.repayment(customer, "REPAY_1", "测试", "110101199001011234", randomCard(), 105.5);
        // The amount must come back as the text 105.5, with MAIN_PARTNER as the partner.
        assertEquals("105.5", request.getString("money_order"));
        assertEquals(MAIN_PARTNER, request.getString("oid_partner"));
        String sign = request.getString("sign");
        // These six fields are outside the signed text, so they are removed before genSignData
        // rebuilds it and the sign is checked with MAIN_PARTNER's public key.
        for (String unsigned : new String[]{"sign", "user_id", "id_type", "id_no", "acct_name", "card_no"}) {
            request.remove(unsigned);
        }
        String merchantKey = standin().getProperty("lianlian.merchant." + MAIN_PARTNER + ".public_key");
        assertTrue(TraderRSAUtil.checksign(merchantKey, SignUtil.genSignData(request), sign));
        // Customer id -1 must give null instead of a request.
        assertNull(lianLianPayService.repayment(-1, "REPAY_2", "测试", "1", randomCard(), 1));
    }

    @Test
    public void paymentNoticeIsAppliedOnlyWithAGoodSignature() throws Exception {
        int customer = insertCustomer(5000);
        int loan = insertLoan(customer, 700, 1);
        insert("release_record", "loan_id", loan, "customer_id", customer, "release_money", 700.0, "status", 1);
        String orderNo = "PAY_NOTICE_" + loan;
        // The notice below names this existing order row, already at ret_code 0000, by its
        // order_no.
        insert("order_lianlian_pay", "order_no", orderNo, "loan_id", loan, "customer_id", customer, "money", 700.0,
                "oid_partner", MAIN_PARTNER, "ret_code", "0000");
        BusinessNoticeBean notice = new BusinessNoticeBean();
        notice.setOid_partner(MAIN_PARTNER);
        notice.setNo_order(orderNo);
        notice.setMoney_order("700.0");
        notice.setOid_paybill("889900");
        notice.setResult_pay("SUCCESS");
        notice.setSettle_date("20261217");
        notice.setInfo_order("借款");
        notice.setSign_type("RSA");
        notice.setSign("bad");

        // A sign of bad must be refused with 9999 and leave the loan at status 1.
        Result<NotifyResponseBean> refused = lianLianPayService.notifyVerifiy(notice);
        assertEquals("9999", refused.getData().getRet_code());
        assertEquals(1, row("select status from loan where id=?", loan).get("status"));

        // The good sign is made with the gateway private key over the genSignData text of the
        // notice after a JSON round trip, the same text the service must verify.
        notice.setSign(TraderRSAUtil.sign(standin().getProperty("lianlian.gateway.private_key"),
                SignUtil.genSignData(JSON.parseObject(JSON.toJSONString(notice)))));
        assertEquals("0000", lianLianPayService.notifyVerifiy(notice).getData().getRet_code());
        assertEquals(3, row("select status from loan where id=?", loan).get("status"));
        assertEquals(2, row("select status from release_record where loan_id=?", loan).get("status"));
    }

    @Test
    public void queryPaymentStatusNeedsBothArgumentsAndAKnownPartner() throws Exception {
        // An empty order number and the unknown partner 999 must both fail; a known partner with
        // an unknown order must give a response whose ret_code is 8901.
        assertFalse(lianLianPayService.queryPaymentStatus("", MAIN_PARTNER).getSuccess());
        assertFalse(lianLianPayService.queryPaymentStatus("PAY_X", "999").getSuccess());
        Result unknown = lianLianPayService.queryPaymentStatus("PAY_UNKNOWN", MAIN_PARTNER);
        assertEquals("8901", ((QueryPaymentResponseBean) unknown.getData()).getRet_code());
    }

    @Test
    public void ommissionRecordsAMissingRelease() {
        int customer = insertCustomer(5000);
        int loan = insertLoan(customer, 800, 3);
        // For a loan at status 3 with no release_record, ommission must create one at status 2
        // holding the loan amount of 800.0.
        assertTrue(lianLianPayService.ommission(customer, loan));
        Map<String, Object> record = row("select status, release_money from release_record where loan_id=?", loan);
        assertEquals(2, record.get("status"));
        assertEquals(800.0, record.get("release_money"));
        // A second call must not add another row.
        lianLianPayService.ommission(customer, loan);
        assertEquals(1, jdbc.queryForObject("select count(*) from release_record where loan_id=?", Integer.class, loan).intValue());
    }
}
