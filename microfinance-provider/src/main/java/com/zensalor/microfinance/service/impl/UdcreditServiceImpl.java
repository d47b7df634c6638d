/*
 * Two calls to an external credit service. bankCardVerify sends identity, card and mobile data as
 * a JSON body through PartnerRequest.apiCall and parses the reply; idCardVerify handles an
 * incoming notice by recomputing its MD5 signature from the configured keys and answering with an
 * accepted or rejected code. Both calls use the same PUB_KEY and SECRET_KEY values.
 */
package com.zensalor.microfinance.service.impl;

import com.alibaba.dubbo.config.annotation.Service;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zensalor.microfinance.domain.udcredit.BankCardRequest;
import com.zensalor.microfinance.domain.udcredit.BankCardResponse;
import com.zensalor.microfinance.domain.udcredit.IDCardRequest;
import com.zensalor.microfinance.domain.udcredit.IDCardResponse;
import com.zensalor.microfinance.service.UdcreditService;
import com.zensalor.microfinance.udcredit.PartnerRequest;
import com.zensalor.microfinance.udcredit.ProductCode;
import com.zensalor.microfinance.udcredit.Udcredit;

import java.io.UnsupportedEncodingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;

@Service(version = "1.0.0")
public class UdcreditServiceImpl implements UdcreditService {

    private static Logger logger = LoggerFactory.getLogger(UdcreditServiceImpl.class);

    @Value("${udcredit.pub_key}")
    String PUB_KEY;

    @Value("${udcredit.secret_key}")
    String SECRET_KEY;

    @Value("${udcredit.host_url}")
    String HOST_URL;

    /**
     * Any exception from the call or from parsing is logged and gives null, so callers must handle
     * a null response.
     */
    @Override
    public BankCardResponse bankCardVerify(BankCardRequest bankCardRequest) {
        JSONObject body = new JSONObject();

        body.put("id_no", bankCardRequest.getIdNo());
        body.put("id_name", bankCardRequest.getIdName());
        body.put("bank_card_no", bankCardRequest.getBankCardNo());
        body.put("mobile", bankCardRequest.getMobile());
        body.put("req_type", "02"); //认证方式

        try {
            String result = PartnerRequest.apiCall(HOST_URL, PUB_KEY, SECRET_KEY, ProductCode.BANK_VERIFIY_OF_FOUR, "",body);
            logger.info(result);
            return JSON.parseObject(result, BankCardResponse.class);
        } catch (Exception e) {
            logger.error("bankCardVerify error", e);
        }
        return null;

    }

    @Override
    public IDCardResponse idCardVerify(IDCardRequest idCardRequest) {
        IDCardResponse idCardResponse = new IDCardResponse();
        try {
            logger.info("sign:"+idCardRequest.getSign());
            // The expected sign is built from the public key, the partner order id, the sign time
            // and the secret key.
            String sign = Udcredit.getMD5Sign(PUB_KEY, idCardRequest.getPartner_order_id(), idCardRequest.getSign_time(), SECRET_KEY);
            logger.info("signMD5:"+sign);
            // Only the incoming sign is lower-cased, so the match works when the computed sign is
            // lower-case. A match answers "1" and stops here.
            if (idCardRequest.getSign().toLowerCase().equals(sign)) {
                idCardResponse.setCode("1");
                idCardResponse.setMessage("接收成功");
                return idCardResponse;
            }
        } catch (UnsupportedEncodingException e) {
            logger.error("idCardVerify error:", e);
            logger.error("idCardVerify:"+ JSON.toJSONString(idCardRequest));
        }
        // A mismatch or an encoding error falls through to the rejection code "0".
        idCardResponse.setCode("0");
        idCardResponse.setMessage("接收失败");
        return idCardResponse;
    }
}
