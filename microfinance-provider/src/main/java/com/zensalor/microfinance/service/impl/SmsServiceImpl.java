/*
 * Sends and checks SMS verification codes for mobile numbers. send checks the number, blocks
 * blacklisted numbers for registration, refuses a new code within 60 seconds of the last one of
 * the same type, and then uses the configured SMS type to pick either the Mysubmail template path
 * (MessageXsend) or a background direct-gateway path (sendDevelop). Template ids, message time and
 * SMS type come from the config table through a Redis read-through cache. Each send attempt that
 * reaches a gateway stores its code through verifyCodeService.addVerifyCode, and verify later
 * reads the latest stored code for the number and type and marks it used.
 */
package com.zensalor.microfinance.service.impl;

import com.alibaba.dubbo.config.annotation.Service;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.zensalor.microfinance.domain.Config;
import com.zensalor.microfinance.domain.ConfigExample;
import com.zensalor.microfinance.domain.Result;
import com.zensalor.microfinance.domain.VerifyCode;
import com.zensalor.microfinance.domain.sms.XSendDomain;
import com.zensalor.microfinance.enums.VerifyCodeType;
import com.zensalor.microfinance.lianpay.util.Md5Algorithm;
import com.zensalor.microfinance.mapper.ConfigMapper;
import com.zensalor.microfinance.service.BlackListService;
import com.zensalor.microfinance.service.SmsService;
import com.zensalor.microfinance.service.VerifyCodeService;
import com.zensalor.microfinance.sms.domain.MysubmailResult;
import com.zensalor.microfinance.sms.domain.SMSResult;
import com.zensalor.microfinance.sms.enums.SMSType;
import com.zensalor.microfinance.util.HttpRequestSimple;

import com.zensalor.microfinance.util.RequestEncoder;
import com.zensalor.microfinance.util.cache.RedisCache;
import com.google.common.base.Function;
import com.google.common.base.Joiner;
import com.google.common.collect.Lists;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.scheduling.annotation.Async;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Service(version = "1.0.0")
public class SmsServiceImpl implements SmsService {

    private static Logger logger = LoggerFactory.getLogger(SmsServiceImpl.class);

    /**
     * Credentials, endpoint and text prefix for the gateway that sendDevelop posts to; USERID and
     * API_KEY are combined with a millisecond timestamp into its MD5 sign.
     */
    @Value("${sms.user_id}")
    private String USERID;
    @Value("${sms.api_key}")
    private String API_KEY;
    @Value("${sms.url}")
    private String SMS_URL;
    @Value("${sms.sign}")
    private String SMS_SIGN;

    /**
     * Endpoint that getMessage forwards a mobile number to.
     */
    @Value("${maomaorisk.notify_url}")
    private String MAO_URL;

    @Autowired
    BlackListService blackListService;

    @Autowired
    ConfigMapper configMapper;

    /**
     * 验证码有效分钟
     */
    int MISS_MINUTES = 30;

    @Autowired
    private VerifyCodeService verifyCodeService;

    public static final String TIMESTAMP = "https://api.mysubmail.com/service/timestamp";

    public static final String TYPE_MD5 = "md5";

    public static final String TYPE_SHA1 = "sha1";

    /**
     * Single-recipient and batch template endpoints, used by MessageXsend and multixsend.
     */
    private static final String URL = "https://api.mysubmail.com/message/xsend";

    private static final String MULTI_XSEND_URL = "https://api.mysubmail.com/message/multixsend";

    private static final SecureRandom CODE_RANDOM = new SecureRandom();

    /**
     * nextInt(9000) yields 0 to 8999, so codes run from 1000 to 9999 and always have four digits.
     */
    private static int randomCode() {
        return 1000 + CODE_RANDOM.nextInt(9000);
    }

    /**
     * Default credentials used by the three-argument MessageXsend overload; on that path the key
     * itself is sent as the signature field.
     */
    @Value("${mysubmail.appid}")
    private String appid;

    @Value("${mysubmail.appkey}")
    private String appkey;

    /**
     * A number is accepted only if it has 11 characters and starts with "1"; other input returns
     * an error before any lookup, send or record.
     */
    @Override
    public Result send(String mobileNo, VerifyCodeType verifyCodeType) {
        /** 验证需要发送验证码的手机号是否合法*/
        if (!StringUtils.isEmpty(mobileNo) && mobileNo.length() == 11 && mobileNo.indexOf("1") == 0) {
            // The blacklist is checked only for REGISTER codes, so other code types still reach
            // blacklisted numbers.
            if (VerifyCodeType.REGISTER.equals(verifyCodeType) && blackListService.existsMobile(mobileNo)) {
                return Result.ERROR("该手机号码不可用");
            }
            /** 验证当前时间前60秒内，该手机号是否已经申请过验证码*/
            VerifyCode verifyCode = verifyCodeService.getLastVerifyCode(mobileNo, verifyCodeType);
            // Throttle on the latest code of the same type: if it was created at 10:00:00, a
            // request at 10:00:45 is refused and one at 10:01:00 goes through.
            if (verifyCode != null && new Date().getTime() < verifyCode.getGmtCreate().getTime() + 60 * 1000) {
                return Result.ERROR("请务重复请求验证码！");
            }
            logger.info(String.format("send>>>smsType:%s", getSmsType()));

            // Only the MYSUBMAIL code takes the template path; any other value goes to
            // sendDevelop, including the 0 that getSmsType returns when the config is missing or
            // unreadable.
            if (getSmsType() == SMSType.MYSUBMAIL.getCode()) {
                String project = null;
                // REGISTER uses the register template, and every other type shares the auth
                // template.
                if (VerifyCodeType.REGISTER == verifyCodeType) {
                    project = getSmsProjectRegister();
                } else {
                    project = getSmsProjectAuth();
                }
                if (!StringUtils.isEmpty(project)) {
                    logger.info(String.format("project:%s\tverifyCodeType:%s", project, verifyCodeType.getType()));
                    return MessageXsend(mobileNo, project, verifyCodeType);
                } else {
                    // A missing template returns an error without storing a code.
                    return Result.ERROR("模板为空");
                }

            } else {
                //开发
                return sendDevelop(mobileNo, verifyCodeType);
            }
        } else {
            return Result.ERROR("手机号不正确！");
        }
    }

    @Override
    public Result sendSms(String appId, String appKey, String project, VerifyCodeType verifyCodeType, XSendDomain xSendDomain) {
        // Wraps the single recipient in a one-element list so both entry points share the batch
        // request.
        return batchSendSms(appId, appKey, project, verifyCodeType, Lists.newArrayList(xSendDomain));
    }

    @Override
    public Result batchSendSms(String appId, String appKey, String project, VerifyCodeType verifyCodeType, List<XSendDomain> xSendDomains) {
        // The result of multixsend is discarded, so this method reports success even for an empty
        // list or a failed request; the real outcome is only stored by multixsend itself.
        multixsend(appId, appKey, project, verifyCodeType, xSendDomains);
        return Result.SUCCESS();
    }

    /**
     * Read-through cache: Redis is tried first, then the config table. A found value is cached for
     * 86400 seconds (24 hours), an empty one stores a placeholder for 3600 seconds, and any
     * exception is logged and turns into null.
     */
    @Override
    public String getSmsProjectAuth() {
        String key = "sms_project_auth";
        try {
            if (RedisCache.hasCache(key)) {
                return (String) RedisCache.getCache(key);
            } else {
                String value = getConfigValue(key);
                if (!StringUtils.isEmpty(value)) {
                    RedisCache.setCache(key, value, 24 * 60 * 60);
                    return value;
                } else {
                    RedisCache.setCache(key, 0, 60 * 60);
                }
            }
        } catch (Exception ex) {
            logger.error("getSmsProjectAuth error", ex);
        }
        return null;
    }

    /**
     * Same cache pattern as getSmsProjectAuth, for the template used by REGISTER codes.
     */
    @Override
    public String getSmsProjectRegister() {
        String key = "sms_project_register";
        try {
            if (RedisCache.hasCache(key)) {
                return (String) RedisCache.getCache(key);
            } else {
                String value = getConfigValue(key);
                if (!StringUtils.isEmpty(value)) {
                    RedisCache.setCache(key, value, 24 * 60 * 60);
                    return value;
                } else {
                    RedisCache.setCache(key, 0, 60 * 60);
                }
            }
        } catch (Exception ex) {
            logger.error("getSmsProjectRegister error", ex);
        }
        return null;
    }

    /**
     * Same cache pattern. The value is the minutes text put into the template's time variable, and
     * MessageXsend falls back to "30" when this returns empty.
     */
    @Override
    public String getSmsTime() {
        String key = "sms_time";
        try {
            if (RedisCache.hasCache(key)) {
                return (String) RedisCache.getCache(key);
            } else {
                String value = getConfigValue(key);
                if (!StringUtils.isEmpty(value)) {
                    RedisCache.setCache(key, value, 24 * 60 * 60);
                    return value;
                } else {
                    RedisCache.setCache(key, 0, 60 * 60);
                }
            }
        } catch (Exception ex) {
            logger.error("getSmsTime error", ex);
        }
        return null;
    }

    /**
     * The number is cached as an Integer, so a cache hit goes through String.valueOf before
     * parsing. A missing config value or a parse or cache failure returns 0.
     */
    @Override
    public int getSmsType() {
        String key = "sms_type";
        try {
            if (RedisCache.hasCache(key)) {
                // the cached value is stored as an Integer
                return Integer.parseInt(String.valueOf(RedisCache.getCache(key)));
            } else {
                String value = getConfigValue(key);
                if (!StringUtils.isEmpty(value)) {
                    Integer intValue = Integer.parseInt(value);
                    RedisCache.setCache(key, intValue, 24 * 60 * 60);
                    return intValue;
                } else {
                    RedisCache.setCache(key, 0, 60 * 60);
                }
            }
        } catch (Exception ex) {
            logger.error("getSmsType error", ex);
        }
        return 0;
    }

    /**
     * Returns the value of the first row whose key matches, or null when there is none.
     */
    private String getConfigValue(String key) {
        ConfigExample example = new ConfigExample();
        example.or().andConfigKeyEqualTo(key);
        List<Config> configs = configMapper.selectByExample(example);
        if (!CollectionUtils.isEmpty(configs)) {
            return configs.get(0).getConfigValue();
        }
        return null;
    }

    @Override
    public Result MessageXsend(String mobileNo, String project, VerifyCodeType verifyCodeType) {
        // Fills in the configured default appid and appkey.
        return MessageXsend(appid, appkey, project, mobileNo, verifyCodeType);
    }

    @Override
    public Result MessageXsend(String appId, String appKey, String project, String mobileNo, VerifyCodeType verifyCodeType) {
        // TreeMap keeps the request keys in sorted order when they are turned into multipart
        // fields.
        TreeMap<String, Object> requestData = new TreeMap<String, Object>();

        JSONObject vars = new JSONObject();
        String signtype = "";

        // The code is drawn before the request so that the finally block can store it even when
        // sending fails.
        int code = randomCode();
        vars.put("code", code);
        String strTime = getSmsTime();
        if (StringUtils.isEmpty(strTime)) {
            vars.put("time", "30");
        } else {
            vars.put("time", strTime);
        }


        requestData.put("appid", appId);
        requestData.put("project", project);
        requestData.put("to", mobileNo);
        // vars goes in as JSON text because the loop below only turns String values into form
        // fields.
        if (!vars.isEmpty())
            requestData.put("vars", vars.toString());
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        ContentType contentType = ContentType.create("text/plain", "UTF-8");
        for (Map.Entry<String, Object> entry : requestData.entrySet())
        {
            String key = entry.getKey();
            Object value = entry.getValue();
            // Values that are not strings are skipped.
            if (value instanceof String) {
                builder.addTextBody(key, String.valueOf(value), contentType);
            }
        }

        if (signtype.equals(TYPE_MD5) || signtype.equals(TYPE_SHA1)) {
            String timestamp = getTimestamp();
            //请求参数签名
            requestData.put("timestamp", timestamp);
            requestData.put("sign_type", signtype);
            String signStr = appId + appKey + RequestEncoder.formatRequest(requestData) + appId + appKey;
            builder.addTextBody("timestamp", timestamp);
            builder.addTextBody("sign_type", signtype);
            builder.addTextBody("signature", RequestEncoder.encode(signtype, signStr), contentType);
        } else {
            //不进行加密
            builder.addTextBody("signature", appKey, contentType);
        }


        HttpPost httpPost = new HttpPost(URL);
        httpPost.addHeader("charset", "UTF-8");
        httpPost.setEntity(builder.build());

        MysubmailResult mysubmailResult = null;
        String jsonStr = null;
        try (CloseableHttpClient closeableHttpClient = HttpClientBuilder.create().build();
             CloseableHttpResponse response = closeableHttpClient.execute(httpPost)) {
            HttpEntity httpEntity = response.getEntity();
            if (httpEntity != null) {
                jsonStr = EntityUtils.toString(httpEntity, "UTF-8");
                logger.info(jsonStr);
                mysubmailResult = JSONObject.parseObject(jsonStr, MysubmailResult.class);
            }
            // Success requires a parsed response whose status is exactly "success"; an empty body
            // or any other status returns an error.
            if (mysubmailResult != null && "success".equals(mysubmailResult.getStatus()))
                return Result.SUCCESS();
            else
                return Result.ERROR("失败");
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            return Result.ERROR();
        } catch (IOException e) {
            e.printStackTrace();
            return Result.ERROR();
        } finally {
            // Runs after the return value is chosen and also after a caught exception, so every
            // attempt stores the code and raw response (null if nothing was read) together with
            // its success flag.
            boolean success = false;
            if (!StringUtils.isEmpty(mysubmailResult) && "success".equals(mysubmailResult.getStatus()))
                success = true;
            // The stored record is what verify later finds through getLastVerifyCode.
            verifyCodeService.addVerifyCode(mobileNo, verifyCodeType, String.valueOf(code), jsonStr, success, SMSType.MYSUBMAIL.getCode());
        }


    }

    @Async
    public Result multixsend(String appId, String appKey, String project, VerifyCodeType verifyCodeType, List<XSendDomain> xSendDomains) {
        // An empty or null list returns at once, with no request and no stored record.
        if (CollectionUtils.isEmpty(xSendDomains)) {
            return Result.ERROR("xSendDomains is empty");
        }
        TreeMap<String, Object> requestData = new TreeMap<String, Object>();
        requestData.put("appid", appId);
        requestData.put("project", project);

        // The recipient list goes through the Collection branch of the loop below and is sent as
        // one JSON array field.
        requestData.put("multi", xSendDomains);

        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        ContentType contentType = ContentType.create("text/plain", "UTF-8");
        for (Map.Entry<String, Object> entry : requestData.entrySet())
        {
            Object value = entry.getValue();
            if (value instanceof String) {
                builder.addTextBody(entry.getKey(), String.valueOf(value), contentType);
            } else if (value instanceof Collection) {
                builder.addTextBody(entry.getKey(), JSON.toJSONString(value), contentType);
            }
        }

        //不进行加密
        builder.addTextBody("signature", appKey, contentType);


        HttpPost httpPost = new HttpPost(MULTI_XSEND_URL);
        httpPost.addHeader("charset", "UTF-8");
        httpPost.setEntity(builder.build());

        List<MysubmailResult> mysubmailResult = null;
        String jsonStr = null;
        boolean success = false;
        try (CloseableHttpClient closeableHttpClient = HttpClientBuilder.create().build();
             CloseableHttpResponse response = closeableHttpClient.execute(httpPost)) {
            HttpEntity httpEntity = response.getEntity();

            if (httpEntity != null) {
                jsonStr = EntityUtils.toString(httpEntity, "UTF-8");
                logger.info(jsonStr);
                mysubmailResult = JSONObject.parseObject(jsonStr, new TypeReference<List<MysubmailResult>>(){}, new Feature[0]);
            }
            // Success only means the response parsed into a non-empty list; the status of each
            // entry is not checked.
            success = !CollectionUtils.isEmpty(mysubmailResult);

            if (success) {
                return Result.SUCCESS();
            } else {
                return Result.ERROR("失败");
            }
        } catch (Exception e) {
            logger.error("xsend", e);
            return Result.ERROR();
        } finally {
            try {
                // Lists.transform gives a lazy view, read once by the join below into a text such
                // as "13800000000,13900000000".
                List<String> mobileNos = Lists.transform(xSendDomains, new Function<XSendDomain, String>() {
                    public String apply(XSendDomain xSendDomain) {
                        return xSendDomain.getTo();
                    }
                });
                // Reading the size is guarded by success, which already implies a non-null list.
                int resultCount = success ? mysubmailResult.size() : 0;
                // The batch record has an empty code and stores the number of response entries as
                // its remark, so it holds no code that verify could accept.
                verifyCodeService.addVerifyCode(Joiner.on(",").join(mobileNos), verifyCodeType, "", String.valueOf(resultCount), success, SMSType.MYSUBMAIL.getCode());
            } catch (Exception ex) {
                // A failure while storing the record is only logged, so it cannot replace the
                // result already returned.
                logger.info("", ex);
            }
        }

    }

    /**
     * Fetches the gateway's timestamp field with a GET request; an IO or protocol error is printed
     * and gives null.
     */
    private static String getTimestamp() {
        CloseableHttpClient closeableHttpClient = HttpClientBuilder.create().build();
        HttpGet httpget = new HttpGet(TIMESTAMP);
        try {
            HttpResponse response = closeableHttpClient.execute(httpget);
            HttpEntity  httpEntity = response.getEntity();
            String jsonStr = EntityUtils.toString(httpEntity , "UTF-8");
            if(jsonStr != null){
                JSONObject json = JSONObject.parseObject(jsonStr);
                return json.getString("timestamp");
            }
            closeableHttpClient.close();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static void main(String args[]) {
        SmsServiceImpl smsService = new SmsServiceImpl();
        smsService.MessageXsend("13800000000", "PROJECT_ID", VerifyCodeType.REGISTER);
    }

    /**
     * Uses the same 11-digit check as send, then wraps the raw text returned by MAO_URL in a
     * success result without reading it.
     */
    @Override
    public Result getMessage(String mobileNo) {
        if (!StringUtils.isEmpty(mobileNo) && mobileNo.length() == 11 && mobileNo.indexOf("1") == 0) {
            logger.info("手机号：" + mobileNo);
            String res = new HttpRequestSimple().getSendHttps(MAO_URL, mobileNo);
            logger.info("返回：" + res);
            return Result.SUCCESS(res);
        } else {
            return Result.ERROR("手机号不正确！");
        }

    }


    /**
     * Returns success at once and does the actual send on a new thread, so the caller never sees
     * whether the gateway accepted the message.
     */
    public Result sendDevelop(final String mobileNo, final VerifyCodeType verifyCodeType) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                SMSResult smsResult = null;
                String remark = "";
                int code = randomCode();
                try {

                    // The REGISTER text names the MISS_MINUTES validity period, and every other
                    // type gets the password-change text.
                    if (VerifyCodeType.REGISTER == verifyCodeType) {
                        remark = String.format("验证码：%s，请在%s分钟内及时认证。为了您的账户安全，请勿将验证码告诉他人。", code, MISS_MINUTES);
                    } else {
                        remark = String.format("验证码：%s，您正在进行修改密码操作。为了您的账户安全，请勿将验证码告诉他人。", code);
                    }
                    remark = SMS_SIGN + remark;
                    String ts = String.valueOf(System.currentTimeMillis());
                    // The sign is the MD5 of USERID, the timestamp and API_KEY joined in that
                    // order.
                    String sign = Md5Algorithm.md5(USERID + ts + API_KEY);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("userid", USERID);
                    jsonObject.put("ts", ts);
                    jsonObject.put("sign", sign);
                    jsonObject.put("mobile", mobileNo);
                    jsonObject.put("msgcontent", remark);
                    jsonObject.put("messageid", UUID.randomUUID().toString());
                    logger.info("发送：" + jsonObject.toString());
                    String res = new HttpRequestSimple().getSendHttp(SMS_URL, jsonObject);
                    logger.info("返回：" + res);
                    smsResult = JSON.parseObject(res, SMSResult.class);
                    if (smsResult != null && smsResult.getCode() == 0) {

                    }
                } finally {
                    // Runs even if building, sending or parsing throws, so a code is always
                    // stored; any exception still leaves the thread after that.
                    boolean success = false;
                    if (smsResult != null && smsResult.getCode() == 0) {
                        success = true;
                    }
                    // The remark stored here is the full message text, not the gateway response.
                    verifyCodeService.addVerifyCode(mobileNo, verifyCodeType, String.valueOf(code), remark, success, SMSType.DEVELOP.getCode());
                }
            }
        }).start();


        return Result.SUCCESS();
    }


    @Override
    public Result verify(String mobileNo, String code, VerifyCodeType verifyCodeType) {
        // A successful check always uses up the code.
        return verifyOrInvalid(mobileNo, code, verifyCodeType, true);
    }

    /**
     * Checks run in order: a record exists, it is not marked used (status 1), the code matches,
     * and it has not expired. Every failure returns the same message, and code must not be null.
     */
    private Result verifyOrInvalid(String mobileNo, String code, VerifyCodeType verifyCodeType, boolean invalid) {
        logger.info(String.format("mobileNO:%s; code:%s; type:%s", mobileNo, code, verifyCodeType.getInfo()));
        /** 验证手机号验证码*/
        VerifyCode verifyCode = verifyCodeService.getLastVerifyCode(mobileNo, verifyCodeType);
        if(verifyCode == null) {
            logger.info("verifyCode is NULL!");
            return Result.ERROR("验证码错误");
        }
        if(1 == verifyCode.getStatus()){
            logger.info("验证码已被使用！");
            return Result.ERROR("验证码错误");
        }
        if(!code.equals(verifyCode.getCode())) {
            logger.info("验证码错误");
            return Result.ERROR("验证码错误");
        }

        /** 验证码过期判断*/
        long nowTime = new Date().getTime();
        // With MISS_MINUTES at 30 the window is 1,800,000 ms, so a code created at 10:00:00 still
        // passes at 10:30:00 and fails after that.
        if (nowTime > verifyCode.getGmtCreate().getTime() + (MISS_MINUTES * 60 * 1000)) {
            logger.info(String.format("验证码过期!%s, %s ", nowTime, verifyCode.getGmtCreate().getTime() + (MISS_MINUTES * 60 * 1000)));
            return Result.ERROR("验证码错误");
        }
        // The code is marked only after all checks pass, so failed attempts leave it usable.
        if (invalid) {
            //设置验证码失效
            verifyCodeService.setInvalid(verifyCode.getId());
        }
        return Result.SUCCESS();
    }

}
