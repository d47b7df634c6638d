package com.zensalor.microfinance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.zensalor.microfinance.domain.Result;
import com.zensalor.microfinance.domain.sms.XSendDomain;
import com.zensalor.microfinance.enums.VerifyCodeType;
import com.zensalor.microfinance.service.SmsService;
import com.zensalor.microfinance.util.cache.RedisCache;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class SmsServiceTest extends ProviderTestBase {

    @Autowired
    SmsService smsService;

    @After
    public void templateChannel() {
        RedisCache.deleteCache("sms_type");
    }

    private Map<String, Object> lastCode(String mobile) throws InterruptedException {
        return await(() -> {
            List<Map<String, Object>> rows = jdbc.queryForList(
                    "select * from verify_code where phone=? order by id desc limit 1", mobile);
            return rows.isEmpty() ? null : rows.get(0);
        });
    }

    @Test
    public void templateCodeIsSentOnceAMinuteAndVerifiedOnce() throws Exception {
        String mobile = randomMobile();
        assertTrue(smsService.send(mobile, VerifyCodeType.REGISTER).getSuccess());
        Map<String, Object> code = lastCode(mobile);
        assertEquals(1, code.get("sms_type"));
        assertEquals("success", JSON.parseObject((String) code.get("remark")).getString("status"));

        assertFalse(smsService.send(mobile, VerifyCodeType.REGISTER).getSuccess());
        assertFalse(smsService.verify(mobile, "0000x", VerifyCodeType.REGISTER).getSuccess());
        assertFalse(smsService.verify(mobile, (String) code.get("code"), VerifyCodeType.FORGET_PASSWORD).getSuccess());
        assertTrue(smsService.verify(mobile, (String) code.get("code"), VerifyCodeType.REGISTER).getSuccess());
        assertFalse("a used code", smsService.verify(mobile, (String) code.get("code"), VerifyCodeType.REGISTER).getSuccess());
    }

    @Test
    public void expiredCodeIsRefused() throws Exception {
        String mobile = randomMobile();
        assertTrue(smsService.send(mobile, VerifyCodeType.FORGET_PASSWORD).getSuccess());
        Map<String, Object> code = lastCode(mobile);
        jdbc.update("update verify_code set gmt_create=date_sub(now(), interval 31 minute) where id=?", code.get("id"));
        assertFalse(smsService.verify(mobile, (String) code.get("code"), VerifyCodeType.FORGET_PASSWORD).getSuccess());
    }

    @Test
    public void badOrBlacklistedMobileGetsNoCode() {
        assertFalse(smsService.send("2390000000", VerifyCodeType.REGISTER).getSuccess());
        String mobile = randomMobile();
        insert("black_list", "phone", mobile);
        Result refused = smsService.send(mobile, VerifyCodeType.REGISTER);
        assertFalse(refused.getSuccess());
        assertEquals(0, jdbc.queryForObject("select count(*) from verify_code where phone=?", Integer.class, mobile).intValue());
        assertTrue(smsService.send(mobile, VerifyCodeType.FORGET_PASSWORD).getSuccess());
    }

    @Test
    public void devChannelSendsTheCodeInTheText() throws Exception {
        RedisCache.deleteCache("sms_type");
        RedisCache.setCache("sms_type", 0);
        String mobile = randomMobile();
        assertTrue(smsService.send(mobile, VerifyCodeType.REGISTER).getSuccess());
        Map<String, Object> code = lastCode(mobile);
        assertEquals(0, code.get("sms_type"));
        assertTrue(((String) code.get("remark")).contains((String) code.get("code")));
        assertTrue(smsService.verify(mobile, (String) code.get("code"), VerifyCodeType.REGISTER).getSuccess());
    }

    @Test
    public void batchSendRecordsEveryRecipient() throws Exception {
        String first = randomMobile();
        String second = randomMobile();
        List<XSendDomain> recipients = Lists.newArrayList();
        for (String mobile : new String[]{first, second}) {
            XSendDomain recipient = new XSendDomain();
            recipient.setTo(mobile);
            recipients.add(recipient);
        }
        assertTrue(smsService.batchSendSms("10001", "submail-app-key", "NOTICE01", VerifyCodeType.REGISTER, recipients).getSuccess());
        assertEquals("2", lastCode(first + "," + second).get("remark"));

        smsService.batchSendSms("10001", "wrong-key", "NOTICE01", VerifyCodeType.REGISTER, recipients.subList(0, 1));
        assertEquals("0", lastCode(first).get("remark"));
    }

    @Test
    public void borrowingRecordsAreLookedUpByMobile() {
        Result records = smsService.getMessage("13900000003");
        assertTrue(records.getSuccess());
        assertEquals(3, JSON.parseObject((String) records.getData()).getJSONArray("body").size());
        assertFalse(smsService.getMessage("139").getSuccess());
    }
}
