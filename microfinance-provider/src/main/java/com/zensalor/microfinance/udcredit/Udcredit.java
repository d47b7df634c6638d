package com.zensalor.microfinance.udcredit;

import com.zensalor.microfinance.lianpay.util.Md5Algorithm;

import java.io.UnsupportedEncodingException;

/**
 * Signatures of the udcredit (face and id card) service.
 */
public class Udcredit {

    /**
     * The lower-case MD5 of "pub_key=..|partner_order_id=..|sign_time=..|security_key=..", the
     * sign that requests and callbacks carry.
     */
    public static String getMD5Sign(String pubKey, String partnerOrderId, String signTime, String secretKey)
            throws UnsupportedEncodingException {
        String signStr = String.format("pub_key=%s|partner_order_id=%s|sign_time=%s|security_key=%s",
                pubKey, partnerOrderId, signTime, secretKey);
        return Md5Algorithm.md5(signStr);
    }
}
