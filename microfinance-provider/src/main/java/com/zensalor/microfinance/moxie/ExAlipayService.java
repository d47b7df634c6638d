/*
 * Wraps the injected AlipayClient's getData call for one task id, logging the id and any JSON it
 * returns. An IOException is printed and swallowed, so callers get null both on a non-200 reply
 * and on a transport failure.
 */
package com.zensalor.microfinance.moxie;

import com.alibaba.fastjson.JSONObject;
import com.zensalor.microfinance.moxie.alipay.api.AlipayClient;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ExAlipayService {

    private static Logger logger = LoggerFactory.getLogger(ExAlipayService.class);

    @Autowired
    private AlipayClient alipayClient;

    public JSONObject getAlipayData(String taskId) {

        logger.info("alipayData taskId:" + taskId);

        JSONObject alipayData = null;
        try {
            alipayData = alipayClient.getData(taskId);

            // AlipayClient returns null for any status other than 200, so this guard keeps
            // toString from being called on null.
            if (null != alipayData) {
                logger.info(alipayData.toString());
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return alipayData;
    }

}
