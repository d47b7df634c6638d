package com.zensalor.microfinance.util;

import com.alibaba.fastjson.JSONObject;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Posts JSON and returns the answer's text.
 */
public class HttpUtil {

    private static Logger logger = LoggerFactory.getLogger(HttpUtil.class);

    /**
     * Posts the JSON body in the given charset; the response text, or null when the call fails.
     */
    public static String doPost(String url, JSONObject json, String charset) {
        HttpPost post = new HttpPost(url);
        post.setEntity(new StringEntity(json.toJSONString(), ContentType.create("application/json", charset)));
        try (CloseableHttpClient client = HttpClients.createSystem();
             CloseableHttpResponse response = client.execute(post)) {
            return EntityUtils.toString(response.getEntity(), charset);
        } catch (Exception e) {
            logger.error("doPost " + url, e);
            return null;
        }
    }
}
