package com.zensalor.microfinance.lianpay.util;

import com.alibaba.fastjson.JSONObject;
import com.zensalor.microfinance.lianpay.enums.PaymentConstant;
import com.lianpay.api.util.TraderRSAUtil;

import java.util.TreeMap;

/**
 * Builds and signs the LianLian sign data: every non-empty field but sign, sorted by key, as
 * k=v joined with &amp;.
 */
public class SignUtil {

    public static String genSignData(JSONObject jsonObject) {
        StringBuilder content = new StringBuilder();
        for (java.util.Map.Entry<String, Object> entry : new TreeMap<String, Object>(jsonObject).entrySet()) {
            if ("sign".equals(entry.getKey()) || entry.getValue() == null) {
                continue;
            }
            String value = entry.getValue().toString();
            if (value.isEmpty()) {
                continue;
            }
            if (content.length() > 0) {
                content.append('&');
            }
            content.append(entry.getKey()).append('=').append(value);
        }
        return content.toString();
    }

    /**
     * Signs with the main account's private key.
     */
    public static String genRSASign(JSONObject jsonObject) {
        return genRSASign(jsonObject, PaymentConstant.BUSINESS_PRIVATE_KEY);
    }

    public static String genRSASign(JSONObject jsonObject, String privateKey) {
        return TraderRSAUtil.sign(privateKey, genSignData(jsonObject));
    }
}
