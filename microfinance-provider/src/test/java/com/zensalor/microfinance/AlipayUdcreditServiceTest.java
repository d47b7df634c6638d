/*
 * Integration tests, on ProviderTestBase's jdbc and insert helpers, for the repayment order
 * string, payment notice signature checks, task data lookup, bank-card and id-card verification,
 * and the test service. Signs are made with keys injected from the properties, so each check runs
 * against the same keys the services are configured with. Tests that change alipay_account also
 * delete the Redis cache keys alipayAccount or alipayAccountAll before calling the service.
 */
package com.zensalor.microfinance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alipay.api.internal.util.AlipaySignature;
import com.zensalor.microfinance.domain.udcredit.BankCardRequest;
import com.zensalor.microfinance.domain.udcredit.BankCardResponse;
import com.zensalor.microfinance.domain.udcredit.IDCardRequest;
import com.zensalor.microfinance.service.AlipayService;
import com.zensalor.microfinance.service.TestService;
import com.zensalor.microfinance.service.UdcreditService;
import com.zensalor.microfinance.udcredit.Udcredit;
import com.zensalor.microfinance.util.cache.RedisCache;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

public class AlipayUdcreditServiceTest extends ProviderTestBase {

    @Autowired
    AlipayService alipayService;

    @Autowired
    UdcreditService udcreditService;

    @Autowired
    TestService testService;

    @Value("${alipay.app_private_key}")
    String alipayPrivateKey;

    @Value("${alipay.public_key}")
    String alipayPublicKey;

    @Value("${udcredit.pub_key}")
    String udcreditPubKey;

    @Value("${udcredit.secret_key}")
    String udcreditSecretKey;

    @Test
    public void repaymentOrdersRotateOverTheUsableAccounts() throws Exception {
        // Starts from an empty table so only the three rows inserted next exist; the app id ending
        // in 3 gets status 0 and the other two get status 1.
        jdbc.update("delete from alipay_account");
        for (String appId : new String[]{"2017000000000001", "2017000000000002", "2017000000000003"}) {
            insert("alipay_account", "app_id", appId, "status", appId.endsWith("3") ? 0 : 1,
                    "private_key", alipayPrivateKey.getBytes(StandardCharsets.UTF_8),
                    "public_key", alipayPublicKey.getBytes(StandardCharsets.UTF_8));
        }
        // Both account cache keys are dropped after the table change and before the first
        // repayment call.
        for (String key : new String[]{"alipayAccount", "alipayAccountAll"}) {
            RedisCache.deleteCache(key);
        }
        Set<String> appIds = new HashSet<>();
        // Four orders, and the final assertion expects exactly the two status-1 app ids among
        // them: each appears at least once and the status-0 one never does.
        for (int i = 0; i < 4; i++) {
            // System.nanoTime() gives each order its own number; each returned order string must
            // carry an app_id= field and a sign= field.
            String orderString = alipayService.repayment("ALIPAY_ROTATE_" + System.nanoTime(), "10.5", "还款", 10.5);
            Matcher appId = Pattern.compile("app_id=(\\d+)").matcher(orderString);
            assertTrue(appId.find());
            appIds.add(appId.group(1));
            assertTrue(orderString.contains("sign="));
        }
        assertEquals(new HashSet<>(java.util.Arrays.asList("2017000000000001", "2017000000000002")), appIds);
    }

    @Test
    public void alipayNoticeSignatureIsChecked() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("out_trade_no", "ALIPAY_1");
        params.put("trade_no", "2026121722001");
        params.put("trade_status", "TRADE_SUCCESS");
        params.put("total_amount", "10.50");
        // The sign is computed with RSA2 over utf-8, using the app private key, before sign and
        // sign_type are put into the map.
        String sign = AlipaySignature.rsaSign(AlipaySignature.getSignCheckContentV1(params), alipayPrivateKey, "utf-8", "RSA2");
        params.put("sign", sign);
        params.put("sign_type", "RSA2");
        assertTrue(alipayService.signature(params));
        params.put("sign", sign);
        // Only total_amount changes after signing, so the same sign must now be rejected.
        params.put("total_amount", "1050.00");
        assertFalse(alipayService.signature(params));

        // a notice for an account of its own key pair is checked with that account's key
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        // Replaces any earlier row for this app id with one holding only the Base64 of the new
        // public key; its status is 0, yet the check below must still pass.
        jdbc.update("delete from alipay_account where app_id='2017000000000009'");
        insert("alipay_account", "app_id", "2017000000000009", "status", 0, "public_key",
                Base64.getEncoder().encodeToString(pair.getPublic().getEncoded()).getBytes(StandardCharsets.UTF_8));
        // Only alipayAccountAll is dropped for this change.
        RedisCache.deleteCache("alipayAccountAll");
        // The new sign is computed over the parameters with app_id included and without the old
        // sign and sign_type.
        params.remove("sign");
        params.remove("sign_type");
        params.put("app_id", "2017000000000009");
        params.put("sign", AlipaySignature.rsaSign(AlipaySignature.getSignCheckContentV1(params),
                Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded()), "utf-8", "RSA2"));
        params.put("sign_type", "RSA2");
        assertTrue(alipayService.signature(params));
    }

    @Test
    public void moxieAlipayDataIsFetchedByTask() {
        // Task alipay-001 must map to mapping_id map-alipay-001, and an unknown task must give
        // null rather than throw.
        assertEquals("map-alipay-001", alipayService.getAlipayData("alipay-001").getString("mapping_id"));
        assertNull(alipayService.getAlipayData("no-such-task"));
    }

    @Test
    public void bankCardVerdictComesFromUdcredit() {
        BankCardRequest request = new BankCardRequest();
        request.setIdNo("110101199001011234");
        request.setIdName("张三");
        request.setMobile("13900000001");
        request.setBankCardNo("6222020200112233446");
        // The two card numbers differ only in the last digit; the first must pass with return code
        // 000000 and status 1, the second must get status 2.
        BankCardResponse passed = udcreditService.bankCardVerify(request);
        assertEquals("000000", passed.getHeader().getRet_code());
        assertEquals("1", passed.getBody().getStatus());
        assertEquals("中国工商银行", passed.getBody().getBank_name());

        request.setBankCardNo("6222020200112233447");
        assertEquals("2", udcreditService.bankCardVerify(request).getBody().getStatus());
    }

    @Test
    public void idCardCallbackIsAcceptedOnlyWithItsSign() throws Exception {
        IDCardRequest request = new IDCardRequest();
        request.setPartner_order_id("RN_1");
        request.setSign_time("20261217120000");
        // getMD5Sign returns lower case, and the assertion expects this upper-cased sign to be
        // accepted with code 1.
        request.setSign(Udcredit.getMD5Sign(udcreditPubKey, "RN_1", "20261217120000", udcreditSecretKey).toUpperCase());
        assertEquals("1", udcreditService.idCardVerify(request).getCode());
        // Only sign_time changes, so the sign no longer matches the signed text and the expected
        // code becomes 0.
        request.setSign_time("20261217120001");
        assertEquals("0", udcreditService.idCardVerify(request).getCode());
    }

    @Test
    public void testServiceAnswersTheUser() {
        // The user id passed in must come back in the result's data.
        assertEquals(Integer.valueOf(7), testService.getUser(7).getData().getUserId());
    }
}
