/*
 * Exercises the loan service end to end against the database: each test builds customers and loans
 * with the base-class insert helpers, calls LoanManage, then reads tables back with SQL to check
 * what was written. The borrow test follows an application through the credit check, the refusal
 * of a second call within three seconds, the automatic release and the payout order. Other tests
 * cover the manual-approval path, loan lists and details, late fees, the rate quote, emergency
 * contacts and repayment orders for both payment channels. Several tests sleep just over three
 * seconds so that the next call on the same customer falls outside that window.
 */
package com.zensalor.microfinance.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zensalor.microfinance.api.domain.Response;
import com.zensalor.microfinance.api.domain.request.ContactRequest;
import com.zensalor.microfinance.api.manage.LoanManage;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang.time.DateUtils;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;

public class LoanManageTest extends ApiTestBase {

    @Autowired
    LoanManage loanManage;

    @Autowired
    RedisTemplate redisTemplate;

    /**
     * Goes through fastjson's toJSON so that the test can read fields by name, whatever class the
     * service put in the response data.
     */
    private static JSONObject data(Response response) {
        return (JSONObject) JSON.toJSON(response.getData());
    }

    /** A customer with credit, a passed real-name check and a bank card. */
    private int borrower(String mobile, double loanLimit) {
        // Both auth rows get status 2, the value that the notify tests show a passed check ending
        // in. The card number ends in the customer id padded to nine digits, so each borrower gets
        // its own card: id 42 gives 6222020200000000042.
        int customer = insertCustomer(mobile, "张三", loanLimit);
        insert("real_name_auth", "customer_id", customer, "name", "张三", "id_card", "110101199001011234", "status", 2);
        insert("bank_card_auth", "customer_id", customer, "customer_name", "张三", "bank_name", "中国工商银行",
                "bank_number", "6222020200" + String.format("%09d", customer), "status", 2);
        return customer;
    }

    /**
     * Builds a released loan (status 3) of 1000 with 958 paid out, started and released seven days
     * before end. The nanoTime order number keeps loans made in the same test apart.
     */
    private int releasedLoan(int customer, Date end) {
        return insert("loan", "customer_id", customer, "apply_money", 1000.0, "release_money", 958.0, "status", 3,
                "order_no", "L" + System.nanoTime(), "start_time", DateUtils.addDays(end, -7), "end_time", end,
                "release_time", DateUtils.addDays(end, -7));
    }

    @Test
    public void borrowingChecksCreditAndOtherPlatformsThenReleasesAutomatically() throws Exception {
        int customer = borrower(randomMobile(), 2000);
        // 3000 is above the 2000 credit given by borrower, so the service refuses it before
        // writing a loan.
        assertFalse("beyond the credit", loanManage.postBorrow(customer, 3000, "sign").isSuccess());
        // Waits out the three-second window that the refused call opened, or the valid borrow
        // below would be turned away as a repeat.
        Thread.sleep(3100);
        Response borrowed = loanManage.postBorrow(customer, 1000, "sign");
        assertTrue(borrowed.getMessage(), borrowed.isSuccess());
        // A successful borrow returns the new loan's id as its data.
        int loan = (Integer) borrowed.getData();
        // A second borrow right after the first is refused, the window restarting at each call.
        assertFalse("a repeat within 3 s", loanManage.postBorrow(customer, 1000, "sign").isSuccess());

        // With automatic release on, the loan is already at status 1 and customer.loan_use holds
        // the full 1000 applied for, not the 958 released.
        assertEquals(1, value("select status from loan where id=?", loan));
        assertEquals(958.0, value("select release_money from loan where id=?", loan));
        assertEquals(1000.0, value("select loan_use from customer where id=?", customer));
        assertEquals(1, value("select status from release_record where loan_id=?", loan));
        // Waits through await until a payout order for the loan holds a ret_code; "0000" is the
        // code the payout should end with.
        assertEquals("0000", await(() -> jdbc.queryForList(
                "select ret_code from order_lianlian_pay where loan_id=? and ret_code is not null", String.class, loan)
                .stream().findFirst().orElse(null)));

        // This fixed number is refused and no loan row is made for it. The test name ties the
        // refusal to other lending platforms.
        int listed = borrower("13900000003", 2000);
        Response refused = loanManage.postBorrow(listed, 500, "sign");
        assertFalse(refused.isSuccess());
        assertEquals(0L, value("select count(*) from loan where customer_id=?", listed));
        // Gives the customer a random number afterwards, so the fixed one is left for the customer
        // that a later run creates with it.
        jdbc.update("update customer set phone=? where id=?", randomMobile(), listed);
    }

    @Test
    public void withoutAutoReleaseTheLoanWaitsForApproval() {
        int customer = borrower(randomMobile(), 2000);
        // Turns automatic release off in the shared config table. The finally block turns it back
        // on so that the other tests still get the released path.
        jdbc.update("update config set config_value='0' where config_key='auto_release'");
        try {
            int loan = (Integer) loanManage.postBorrow(customer, 800, "sign").getData();
            // Without automatic release the loan stays at status 0 and no release record is
            // written.
            assertEquals(0, value("select status from loan where id=?", loan));
            assertEquals(0L, value("select count(*) from release_record where loan_id=?", loan));
        } finally {
            jdbc.update("update config set config_value='1' where config_key='auto_release'");
        }
    }

    @Test
    public void loansAreListedByTypeWithTheirDetails() throws Exception {
        int customer = borrower(randomMobile(), 2000);
        // The end date is midnight three days ahead, which the listing renders as " 3天", with its
        // leading space.
        Date end = DateUtils.addDays(DateUtils.truncate(new Date(), Calendar.DATE), 3);
        int released = releasedLoan(customer, end);
        insert("loan", "customer_id", customer, "apply_money", 500.0, "status", 0);

        // Type 2 returns the released loan and type 1 also returns exactly one of the two loans
        // made here.
        JSONArray open = (JSONArray) JSON.toJSON(loanManage.getLoans(customer, 2, 1, 10).getData());
        assertEquals(1, open.size());
        assertEquals(" 3天", open.getJSONObject(0).getString("timeLimit"));
        assertEquals(1, ((JSONArray) JSON.toJSON(loanManage.getLoans(customer, 1, 1, 10).getData())).size());

        JSONObject info = data(loanManage.getLoanInfo(customer, released));
        // The poundage of 42 is the applied 1000 less the released 958.
        assertEquals(42.0, info.getDoubleValue("poundage"), 1e-9);
        JSONArray repayments = info.getJSONArray("repayments");
        assertEquals(1000.0, repayments.getJSONObject(0).getDoubleValue("money"), 1e-9);
        assertEquals(42.0, repayments.getJSONObject(1).getDoubleValue("money"), 1e-9);
        // Another customer id gets no details for this loan.
        assertFalse(loanManage.getLoanInfo(customer + 1, released).isSuccess());

        // Repayment type 2 asks for only the 42 poundage, split so that 35 of it is management
        // money. Type 1 asks for the whole 1000 principal.
        JSONObject renewal = data(loanManage.getLoanInfoRepayment(customer, released, 2));
        assertEquals(42.0, renewal.getDoubleValue("payMoney"), 1e-9);
        assertEquals(35.0, renewal.getDoubleValue("managementMoney"), 1e-9);
        assertEquals(1000.0, data(loanManage.getLoanInfoRepayment(customer, released, 1)).getDoubleValue("payMoney"), 1e-9);
    }

    @Test
    public void overdueLoanCarriesLateFees() throws Exception {
        int customer = borrower(randomMobile(), 2000);
        // The loan ended two days ago, which the details report as 2 days overdue.
        int loan = releasedLoan(customer, DateUtils.addDays(new Date(), -2));
        jdbc.update("update loan set late_fee=30, loan_reduce=10 where id=?", loan);
        insert("late_fee", "loan_id", loan, "customer_id", customer, "fee", 30.0, "fee_type", 0, "status", 0);
        insert("late_fee", "loan_id", loan, "customer_id", customer, "fee", 10.0, "fee_type", 1, "status", 0);
        // This third fee row has status -1 and is left out of the fee list, so only the first two
        // are counted.
        insert("late_fee", "loan_id", loan, "customer_id", customer, "fee", 99.0, "fee_type", 0, "status", -1);

        JSONArray lates = (JSONArray) JSON.toJSON(loanManage.getLoanLates(loan, customer, 1, 10).getData());
        assertEquals(2, lates.size());
        JSONObject info = data(loanManage.getLoanInfo(customer, loan));
        assertEquals(30.0, info.getDoubleValue("lateFees"), 1e-9);
        assertEquals(2, info.getIntValue("overdue"));
        // The amount due, 1020, equals 1000 plus the 30 late fee less the 10 reduction set on the
        // loan.
        assertEquals(1020.0, info.getJSONArray("repayments").getJSONObject(0).getDoubleValue("money"), 1e-9);
    }

    @Test
    public void rateNeedsCreditAndABankCard() {
        int customer = borrower(randomMobile(), 2000);
        JSONObject rate = data(loanManage.getRate(customer));
        assertEquals(2000.0, rate.getDoubleValue("maxMoney"), 1e-9);
        // The quote spans from a 500 minimum to the customer's 2000 credit. It names the card as
        // the bank followed by a bracketed number.
        assertEquals(500.0, rate.getDoubleValue("minMoney"), 1e-9);
        assertEquals(0.001, rate.getDoubleValue("interestRate"), 1e-9);
        assertTrue(rate.getString("bankCardNumber").startsWith("中国工商银行("));
        // Customers made without the borrower helper have no bank card, and the second one also
        // has no credit, and each is refused a quote.
        assertFalse(loanManage.getRate(insertCustomer(randomMobile(), "李四", 2000)).isSuccess());
        assertFalse(loanManage.getRate(insertCustomer(randomMobile(), "王五", 0)).isSuccess());
    }

    @Test
    public void emergencyContactsAreAddedOnceAndCheckedAgainstCalls() {
        int customer = borrower(randomMobile(), 0);
        ContactRequest contact = new ContactRequest();
        contact.setName("李四");
        // The number is given with a country code, spaces and dashes, and is stored as the bare
        // eleven digits.
        contact.setMobilePhone("+86 138-0000-0001");
        contact.setRelationship("朋友");
        assertTrue(loanManage.postEmergencyContact(customer, Arrays.asList(contact)).isSuccess());
        assertEquals("13800000001", value("select phone from emergency_contact where customerid=?", customer));
        // Sending the same contact a second time is refused.
        assertFalse(loanManage.postEmergencyContact(customer, Arrays.asList(contact)).isSuccess());

        // Call-log rows for the two numbers, with 4 and 3 effective contacts. The newer endpoint
        // accepts the first and refuses the second.
        insert("address_book", "customer_id", customer, "contact_num", "13800000001", "effective_contact_times", 4, "status", 0);
        insert("address_book", "customer_id", customer, "contact_num", "13800000002", "effective_contact_times", 3, "status", 0);
        assertTrue(loanManage.postEmergencyContactNew(customer, contact).isSuccess());
        contact.setMobilePhone("13800000002");
        assertFalse(loanManage.postEmergencyContactNew(customer, contact).isSuccess());
    }

    @Test
    public void paymentOrdersByLianlianAndByAlipay() throws Exception {
        int customer = borrower(randomMobile(), 2000);
        int loan = releasedLoan(customer, DateUtils.addDays(new Date(), 3));

        // Repayment type 2 on channel 1 gives a Lianlian order for the 42 poundage. Its no_order
        // matches the order row written for the loan.
        JSONObject lianlian = (JSONObject) loanManage.getPayment(customer, loan, 2, 1).getData();
        assertEquals("42.0", lianlian.getString("money_order"));
        assertTrue(lianlian.containsKey("sign"));
        assertEquals(lianlian.getString("no_order"), value("select order_no from order_lianlian_repayment where loan_id=?", loan));

        // Leaves exactly one Alipay account, using the key pair from the provider settings.
        jdbc.update("delete from alipay_account");
        String key = providerSettings().getProperty("alipay.app_private_key");
        insert("alipay_account", "app_id", "2017000000000009", "status", 1,
                "private_key", key.getBytes(StandardCharsets.UTF_8),
                "public_key", providerSettings().getProperty("alipay.public_key").getBytes(StandardCharsets.UTF_8));
        // Drops the cached accounts so that the service reads the new row, not an account cached
        // by an earlier run.
        redisTemplate.delete(Arrays.asList("mf:-cache-alipayAccount", "mf:-cache-alipayAccountAll"));
        // Waits out the three-second window opened by the Lianlian request above.
        Thread.sleep(3100);
        String orderString = (String) loanManage.getPayment(customer, loan, 1, 2).getData();
        assertTrue(orderString, orderString.contains("app_id=2017000000000009"));
        // Repayment type 1 on channel 2 gives an Alipay order string for the full 1000.
        assertEquals(1000.0, value("select money from order_alipay_repayment where loan_id=?", loan));

        // Status 5 is what a settled repayment leaves on a loan, and no payment order is then
        // issued for it.
        jdbc.update("update loan set status=5 where id=?", loan);
        Thread.sleep(3100);
        assertFalse(loanManage.getPayment(customer, loan, 1, 2).isSuccess());
    }
}
