/*
 * Drives the provider callback endpoints through MockMvc and checks their effect on the database.
 * Lianlian and Alipay repayment notices settle or renew loans. Moxie callbacks, signed with
 * HMAC-SHA256 by the moxie helper, update Alipay and carrier authorisations. Udcredit ID-card
 * results and bank-card checks run through the real-name and card rules. Several tests swap a
 * service's client for one that fails, through ReflectionTestUtils, and put the original back in a
 * finally block so that later tests get the working client. Where the effect comes later, the
 * tests poll with await and the first helper, which gives null while no row exists.
 */
package com.zensalor.microfinance.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.alibaba.dubbo.rpc.RpcException;
import com.alibaba.fastjson.JSONObject;
import com.alipay.api.internal.util.AlipaySignature;
import com.zensalor.microfinance.api.exception.AuthException;
import com.zensalor.microfinance.api.moxie.ExAlipayService;
import com.zensalor.microfinance.api.service.BankCardAuthService;
import com.zensalor.microfinance.api.service.external.AuthService;
import com.zensalor.microfinance.moxie.alipay.api.AlipayClient;
import com.zensalor.microfinance.service.UdcreditService;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.lang.time.DateUtils;
import org.junit.Test;
import org.mockito.Mockito;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.MediaType;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

public class NotifyControllerTest extends ApiTestBase {

    @Autowired
    ExAlipayService exAlipayService;

    @Autowired
    BankCardAuthService bankCardAuthService;

    @Autowired
    AuthService authService;

    @Value("${moxie.signature.secret}")
    String moxieSecret;

    /** A Moxie callback, signed as Moxie signs it unless sign is false. */
    private MockHttpServletRequestBuilder moxie(String path, String event, String body, boolean sign) throws Exception {
        // Signs the exact body bytes with the configured secret and Base64-encodes the HMAC. The
        // header is left off when sign is false, so tests can check that unsigned callbacks are
        // refused.
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(moxieSecret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        String signature = Base64.getEncoder().encodeToString(mac.doFinal(body.getBytes(StandardCharsets.UTF_8)));
        MockHttpServletRequestBuilder request = post(path).contentType(MediaType.APPLICATION_JSON).content(body);
        if (event != null) {
            request.header("X-Moxie-Event", event);
        }
        // The event header is only added when an event is given; the carrier endpoints are called
        // without one.
        return sign ? request.header("X-Moxie-Signature", signature) : request;
    }

    /**
     * Unlike the loan-service test's helper, this loan starts today, runs seven days and has no
     * release time.
     */
    private int releasedLoan(int customer) {
        Date start = DateUtils.truncate(new Date(), java.util.Calendar.DATE);
        return insert("loan", "customer_id", customer, "apply_money", 1000.0, "release_money", 958.0, "status", 3,
                "order_no", "L" + System.nanoTime(), "start_time", start, "end_time", DateUtils.addDays(start, 7));
    }

    /**
     * Builds a successful Lianlian payment notice for the given order and returns the endpoint's
     * raw reply text, which tests parse for ret_code.
     */
    private String lianlianNotice(String orderNo) throws Exception {
        JSONObject notice = new JSONObject();
        notice.put("no_order", orderNo);
        notice.put("oid_partner", "201703150001001");
        notice.put("oid_paybill", "2026121700001");
        notice.put("result_pay", "SUCCESS");
        notice.put("settle_date", "20261217");
        return text(post("/notify/lianlian/repayment").contentType(MediaType.APPLICATION_JSON).content(notice.toJSONString()));
    }

    @Test
    public void testAndLoanLimitEndpoints() throws Exception {
        assertEquals("1", text(get("/api/test")));
        // A limit of 300000 maps to "1000" and one of 100 maps to "0".
        assertEquals("1000", text(get("/api/ab").param("limit", "300000")));
        assertEquals("0", text(get("/api/ab").param("limit", "100")));
    }

    @Test
    public void lianlianRepaymentSettlesTheLoanOnce() throws Exception {
        // A notice for an order that doesn't exist is answered with ret_code "1000".
        assertEquals("1000", JSONObject.parseObject(lianlianNotice("NO_SUCH_ORDER")).getString("ret_code"));

        int customer = insertCustomer(randomMobile(), "张三", 2000);
        int loan = releasedLoan(customer);
        String orderNo = "REPAY_LIANLIANPAY_" + loan;
        // A type 1 order stands for a full repayment of 1000; the REPAY_LIANLIANPAY_ prefix
        // followed by the loan id is how the test names it.
        insert("order_lianlian_repayment", "order_no", orderNo, "loan_id", loan, "customer_id", customer, "money", 1000.0, "type", 1);

        assertEquals("0000", JSONObject.parseObject(lianlianNotice(orderNo)).getString("ret_code"));
        // Settling moves the loan to status 5 and writes a receive row with the principal and the
        // provider's bill number as out_order_no.
        assertEquals(5, value("select status from loan where id=?", loan));
        assertEquals(1000.0, value("select receive_principal from receive where loan_id=?", loan));
        assertEquals("2026121700001", value("select out_order_no from receive where loan_id=?", loan));

        // A repeated notice for the same order is still acknowledged with "0000" but writes no
        // second receive row.
        assertEquals("0000", JSONObject.parseObject(lianlianNotice(orderNo)).getString("ret_code"));
        assertEquals(1L, value("select count(*) from receive where loan_id=?", loan));
    }

    @Test
    public void lianlianRenewalOpensARenewedLoanWithItsReleaseRecord() throws Exception {
        int customer = insertCustomer(randomMobile(), "张三", 2000);
        int loan = releasedLoan(customer);
        // A type 2 order for the 42 poundage stands for a renewal; the order number adds an R
        // before the loan id.
        String orderNo = "REPAY_LIANLIANPAY_R" + loan;
        insert("order_lianlian_repayment", "order_no", orderNo, "loan_id", loan, "customer_id", customer, "money", 42.0, "type", 2);

        assertEquals("0000", JSONObject.parseObject(lianlianNotice(orderNo)).getString("ret_code"));
        // The renewed loan moves to status 7, and a new loan pointing back to it through
        // linked_loan_id opens already released (status 3) for the same 1000.
        assertEquals(7, value("select status from loan where id=?", loan));
        Map<String, Object> renewal = jdbc.queryForMap("select id, status, apply_money from loan where linked_loan_id=?", loan);
        assertEquals(3, renewal.get("status"));
        assertEquals(1000.0, renewal.get("apply_money"));
        // The new loan's release record has status 2, and the old loan gets a receive row with
        // interest filled in.
        assertEquals(2, value("select status from release_record where loan_id=?", renewal.get("id")));
        assertNotNull(value("select receive_interest from receive where loan_id=?", loan));
    }

    @Test
    public void alipayRepaymentNeedsTheAlipaySignature() throws Exception {
        int customer = insertCustomer(randomMobile(), "张三", 2000);
        int loan = releasedLoan(customer);
        String orderNo = "REPAY_ALIPAY_" + loan;
        insert("order_alipay_repayment", "order_no", orderNo, "loan_id", loan, "customer_id", customer, "money", 1000.0, "type", 1);
        Map<String, String> params = new HashMap<>();
        params.put("out_trade_no", orderNo);
        params.put("trade_no", "2026121722000" + loan);
        params.put("trade_status", "TRADE_SUCCESS");
        params.put("total_amount", "1000.00");
        // Signs the parameters with the app private key, in the RSA2 form that Alipay's SDK uses
        // for its notices.
        String sign = AlipaySignature.rsaSign(AlipaySignature.getSignCheckContentV1(params),
                providerSettings().getProperty("alipay.app_private_key"), "utf-8", "RSA2");

        MockHttpServletRequestBuilder forged = post("/notify/alipay/repayment").param("sign", sign).param("sign_type", "RSA2");
        // Copies every parameter but changes the amount to 1.00 while keeping the old sign. The
        // sign check fails, the endpoint answers "error" and the loan stays at status 3.
        params.forEach((key, value) -> forged.param(key, key.equals("total_amount") ? "1.00" : value));
        assertEquals("error", text(forged));
        assertEquals(3, value("select status from loan where id=?", loan));

        MockHttpServletRequestBuilder notice = post("/notify/alipay/repayment").param("sign", sign).param("sign_type", "RSA2");
        // The unchanged parameters pass. The loan is settled (status 5) and the Alipay order is
        // marked with status 1.
        params.forEach(notice::param);
        assertEquals("success", text(notice));
        assertEquals(5, value("select status from loan where id=?", loan));
        assertEquals(1, value("select status from order_alipay_repayment where order_no=?", orderNo));
    }

    @Test
    public void alipayBillEventGrantsTheLoanLimit() throws Exception {
        int customer = insertCustomer(randomMobile(), "张三", 0);
        insert("real_name_auth", "customer_id", customer, "name", "张三", "id_card", "110101199001011234", "status", 2);
        JSONObject body = new JSONObject();
        body.put("user_id", customer);
        body.put("task_id", "alipay-001");
        body.put("mapping_id", "map-alipay-001");
        body.put("account", "zhangsan@example.com");
        body.put("result", "true");
        // A successful bill event for a customer whose real-name ID matches sets the Alipay auth
        // to status 2 and grants a 1000 limit.
        mvc.perform(moxie("/notify/ali", "bill", body.toJSONString(), true));
        assertEquals(2, value("select status from alipay_auth where customer_id=?", customer));
        assertEquals(1000.0, value("select loan_limit from customer where id=?", customer));

        // an Alipay ID number whose visible tail is not the real-name one's does not pass
        int other = insertCustomer(randomMobile(), "张三", 0);
        insert("real_name_auth", "customer_id", other, "name", "张三", "id_card", "11010119900300003X", "status", 2);
        body.put("user_id", other);
        mvc.perform(moxie("/notify/ali", "bill", body.toJSONString(), true));
        assertEquals(4, value("select status from alipay_auth where customer_id=?", other));
        assertEquals("支付宝与身份证认证不一致", value("select remark from alipay_auth where customer_id=?", other));
        assertEquals(0.0, value("select loan_limit from customer where id=?", other));

        // with Moxie out of reach nothing is judged: no failure, no blacklisting
        int unread = insertCustomer(randomMobile(), "张三", 0);
        body.put("user_id", unread);
        // Points the Alipay client at a local port with nothing listening, so the bill lookup
        // fails. The original client is restored even if the call throws.
        Object client = ReflectionTestUtils.getField(exAlipayService, "alipayClient");
        ReflectionTestUtils.setField(exAlipayService, "alipayClient", new AlipayClient("http://127.0.0.1:9/", "moxie-token"));
        try {
            mvc.perform(moxie("/notify/ali", "bill", body.toJSONString(), true));
        } finally {
            ReflectionTestUtils.setField(exAlipayService, "alipayClient", client);
        }
        // When the lookup fails the customer is neither blacklisted nor failed with status 4.
        assertEquals(0, value("select is_black from customer where id=?", unread));
        assertEquals(0L, value("select count(*) from alipay_auth where customer_id=? and status=4", unread));

        int stranger = insertCustomer(randomMobile(), "李四", 0);
        body.put("user_id", stranger);
        body.put("message", "登录失败");
        // an unsigned callback is refused and changes nothing
        assertEquals(401, mvc.perform(moxie("/notify/ali", "task.fail", body.toJSONString(), false))
                .andReturn().getResponse().getStatus());
        // The refused unsigned callback leaves no auth row.
        assertEquals(0L, value("select count(*) from alipay_auth where customer_id=?", stranger));
        // Signed, the task.fail event writes the auth with status 3.
        mvc.perform(moxie("/notify/ali", "task.fail", body.toJSONString(), true));
        assertEquals(3, value("select status from alipay_auth where customer_id=?", stranger));
    }

    @Test
    public void moxieCarrierTaskFillsTheAddressBook() throws Exception {
        String mobile = randomMobile();
        int customer = insertCustomer(mobile, "张三", 0);
        // The carrier callbacks identify the customer by mobile number and carry the task id.
        String task = "{\"mobile\":\"" + mobile + "\",\"task_id\":\"carrier-001\"}";
        // Unsigned callbacks get 401 and create no operator row; a signed task callback gets 201
        // and an operator row at status 1.
        assertEquals(401, mvc.perform(moxie("/notify/moxie/task", null, task, false)).andReturn().getResponse().getStatus());
        assertEquals(0L, value("select count(*) from operator where phone=?", mobile));
        assertEquals(201, mvc.perform(moxie("/notify/moxie/task", null, task, true)).andReturn().getResponse().getStatus());
        assertEquals("carrier-001", value("select task_id from operator where phone=?", mobile));
        assertEquals(1, value("select status from operator where phone=?", mobile));

        // After authorisation the address book holds three numbers. The first by number has 4
        // contacts, all effective, for 330 effective time, and the second has 1 effective contact;
        // the operator moves to status 2.
        mvc.perform(moxie("/notify/moxie/authorize", null, task, true));
        List<Map<String, Object>> book = jdbc.queryForList(
                "select contact_num, contact_times, effective_contact_times, effective_contact_time from address_book where customer_id=? order by contact_num", customer);
        assertEquals(3, book.size());
        assertEquals(4, book.get(0).get("contact_times"));
        assertEquals(4, book.get(0).get("effective_contact_times"));
        assertEquals(330, book.get(0).get("effective_contact_time"));
        assertEquals(1, book.get(1).get("effective_contact_times"));
        assertEquals(2, value("select status from operator where phone=?", mobile));

        // An unsigned fail callback leaves status 2; the signed one moves it to 3.
        assertEquals(401, mvc.perform(moxie("/notify/moxie/fail", null, task, false)).andReturn().getResponse().getStatus());
        assertEquals(2, value("select status from operator where phone=?", mobile));
        mvc.perform(moxie("/notify/moxie/fail", null, task, true));
        assertEquals(3, value("select status from operator where phone=?", mobile));

        // Reloading returns the stored task id and sets the operator back to status 2. A number
        // with no operator row gets success false.
        JSONObject reload = json(get("/manage/carrier/reload").param("mobile", mobile));
        assertEquals("carrier-001", reload.getString("data"));
        assertEquals(2, value("select status from operator where phone=?", mobile));
        assertEquals(false, json(get("/manage/carrier/reload").param("mobile", randomMobile())).getBoolean("success"));
    }

    private JSONObject idCard(String orderNo, String age, String signTime) throws Exception {
        JSONObject request = new JSONObject();
        request.put("partner_order_id", orderNo);
        request.put("sign_time", signTime);
        // The sign is computed over a fixed sign time, not the signTime argument. Any other
        // signTime makes the sign and the time disagree.
        request.put("sign", com.zensalor.microfinance.udcredit.Udcredit.getMD5Sign(providerSettings().getProperty("udcredit.pub_key"),
                orderNo, "20261217120000", providerSettings().getProperty("udcredit.secret_key")));
        request.put("id_name", "王五");
        // The ID number takes eight digits from nanoTime, so each call reports a different number.
        request.put("id_number", "1101011990" + String.format("%08d", System.nanoTime() % 100000000));
        request.put("age", age);
        request.put("gender", "男");
        request.put("nation", "汉");
        request.put("address", "北京市东城区");
        request.put("verify_status", "1");
        request.put("auth_result", "T");
        request.put("idcard_front_photo", "aGVsbG8=");
        return json(post("/notify/idcard").contentType(MediaType.APPLICATION_JSON).content(request.toJSONString()));
    }

    @Test
    public void idCardResultPassesOrFailsTheRiskRules() throws Exception {
        int adult = insertCustomer(randomMobile(), null, 0);
        insert("external_order_real_name_auth", "customer_id", adult, "order_no", "RN_" + adult, "status", 0);
        // An adult result is answered with code "1"; the auth reaches status 2 after a while, and
        // the name and auth result are copied over.
        assertEquals("1", idCard("RN_" + adult, "30", "20261217120000").getString("code"));
        assertEquals(2, await(() -> first("select status from real_name_auth where customer_id=?", adult)));
        assertEquals("王五", value("select name from customer where id=?", adult));
        assertEquals("T", value("select auth_result from external_order_real_name_auth where order_no=?", "RN_" + adult));

        // no age and no blacklist flag: the result is still written, the age rule refusing it
        int unknown = insertCustomer(randomMobile(), null, 0);
        // Clears the blacklist flag to null rather than 0, so the rules must cope with a missing
        // flag.
        jdbc.update("update customer set is_black=null where id=?", unknown);
        insert("external_order_real_name_auth", "customer_id", unknown, "order_no", "RN_" + unknown, "status", 0);
        idCard("RN_" + unknown, null, "20261217120000");
        assertEquals(4, await(() -> first("select status from real_name_auth where customer_id=?", unknown)));
        assertEquals("王五", value("select name from customer where id=?", unknown));

        int minor = insertCustomer(randomMobile(), null, 0);
        insert("external_order_real_name_auth", "customer_id", minor, "order_no", "RN_" + minor, "status", 0);
        // At age 16 the result is written but the auth ends at status 4.
        idCard("RN_" + minor, "16", "20261217120000");
        assertEquals(4, await(() -> first("select status from real_name_auth where customer_id=?", minor)));

        // a callback whose sign does not match its sign time is refused and changes nothing
        assertEquals("0", idCard("RN_" + minor, "30", "20261217120001").getString("code"));
        // Gives any background work time to run, so the unchanged status shows the refusal rather
        // than work not yet done.
        Thread.sleep(300);
        assertEquals(4, value("select status from real_name_auth where customer_id=?", minor));
    }

    @Test
    public void bankCardChecksAreCountedAndAnUnmadeCheckFailsTheCard() throws Exception {
        String mobile = randomMobile();
        int customer = insertCustomer(mobile, "张三", 0);
        insert("real_name_auth", "customer_id", customer, "name", "张三", "id_card", "110101199001011234", "status", 2);
        // The first three wrong checks fail with the same message; the fourth gets the
        // three-per-day limit message instead.
        String[] expected = {"认证失败", "认证失败", "认证失败", "每个认证每天最多3次认证机会，请明天再来尝试"};
        for (String message : expected) {
            try {
                // The sync call throws AuthException on failure, so reaching fail() means a check
                // passed when it should not have.
                bankCardAuthService.postBankCardAuthSync(customer, "张三", "123", "6217000000000000001");
                fail();
            } catch (AuthException e) {
                assertEquals(message, e.getMessage());
            }
        }

        Object udcredit = ReflectionTestUtils.getField(authService, "udcreditService");
        UdcreditService unreachable = Mockito.mock(UdcreditService.class);
        // The mock throws an RPC timeout for any card, so the provider check is never made. The
        // test expects the card to end up at status 3 anyway.
        Mockito.when(unreachable.bankCardVerify(Mockito.any())).thenThrow(new RpcException("timeout"));
        ReflectionTestUtils.setField(authService, "udcreditService", unreachable);
        try {
            bankCardAuthService.postBankCardAuth(customer, "张三", mobile, "6217000000000000001");
            assertEquals(3, await(() -> first("select status from bank_card_auth where customer_id=? and status=3", customer)));
        } finally {
            // Restores the real Udcredit service so that later tests reach it.
            ReflectionTestUtils.setField(authService, "udcreditService", udcredit);
        }
    }

    /**
     * Returns null when no row matches, so a poll can go on until the row appears.
     */
    private Object first(String sql, Object arg) {
        List<Object> values = jdbc.queryForList(sql, Object.class, arg);
        return values.isEmpty() ? null : values.get(0);
    }
}
