package com.zensalor.microfinance.udcredit;

import com.alibaba.fastjson.JSONObject;
import com.zensalor.microfinance.util.HttpUtil;
import com.zensalor.microfinance.util.RandomUtil;

import java.util.Date;

import org.apache.commons.lang.time.DateFormatUtils;
import org.springframework.util.StringUtils;

/**
 * A signed call to a udcredit product: the header carries the partner order id, the sign time
 * and their MD5 sign, the body the product's fields.
 */
public class PartnerRequest {

    /**
     * Posts {header, body} to host?pub_key=..&amp;product_code=.. and returns the answer's text;
     * an empty partnerOrderId gets a generated one.
     */
    public static String apiCall(String host, String pubKey, String secretKey, String productCode,
                                 String partnerOrderId, JSONObject body) throws Exception {
        if (StringUtils.isEmpty(partnerOrderId)) {
            partnerOrderId = DateFormatUtils.format(new Date(), "yyyyMMddHHmmssSSS") + RandomUtil.randString(6);
        }
        String signTime = DateFormatUtils.format(new Date(), "yyyyMMddHHmmss");
        JSONObject header = new JSONObject();
        header.put("partner_order_id", partnerOrderId);
        header.put("sign_time", signTime);
        header.put("sign", Udcredit.getMD5Sign(pubKey, partnerOrderId, signTime, secretKey));
        JSONObject request = new JSONObject();
        request.put("header", header);
        request.put("body", body);
        String separator = host.contains("?") ? "&" : "?";
        return HttpUtil.doPost(host + separator + "pub_key=" + pubKey + "&product_code=" + productCode, request, "UTF-8");
    }
}
