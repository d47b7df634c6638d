package com.zensalor.microfinance.util;

import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Small HTTP calls of the SMS channels: a JSON post and a lookup by mobile number.
 */
public class HttpRequestSimple {

    private static Logger logger = LoggerFactory.getLogger(HttpRequestSimple.class);

    /**
     * Posts the JSON and returns the answer's text, or null when the call fails.
     */
    public String getSendHttp(String url, JSONObject json) {
        return HttpUtil.doPost(url, json, "UTF-8");
    }

    /**
     * GETs url?mobile=... and returns the answer's text, or null when the call fails.
     */
    public String getSendHttps(String url, String mobile) {
        try {
            String separator = url.contains("?") ? "&" : "?";
            return execute(new HttpGet(url + separator + "mobile=" + URLEncoder.encode(mobile, "UTF-8")));
        } catch (Exception e) {
            logger.error("getSendHttps " + url, e);
            return null;
        }
    }

    private String execute(HttpUriRequest request) throws Exception {
        try (CloseableHttpClient client = HttpClients.createSystem();
             CloseableHttpResponse response = client.execute(request)) {
            return EntityUtils.toString(response.getEntity(), "UTF-8");
        }
    }
}
