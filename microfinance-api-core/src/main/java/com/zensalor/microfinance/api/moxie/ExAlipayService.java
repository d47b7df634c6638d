package com.zensalor.microfinance.api.moxie;

import com.zensalor.microfinance.api.domain.AlipayAuth;
import com.zensalor.microfinance.api.service.AlipayAuthService;
import com.zensalor.microfinance.moxie.alipay.api.AlipayClient;
import com.zensalor.microfinance.moxie.alipay.dto.AlipayUserInfo;
import com.zensalor.microfinance.moxie.alipay.dto.AlipayWealth;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/**
 * Fetches a customer's Alipay data from Moxie by the task id of their Alipay authorisation and
 * stores it on that authorisation.
 */
@Component
public class ExAlipayService {

    private static Logger logger = LoggerFactory.getLogger(ExAlipayService.class);

    @Autowired
    private AlipayClient alipayClient;

    @Autowired
    private AlipayAuthService alipayAuthService;

    /**
     * Stores the Alipay base info of the customer's task; false when there is no task or no data.
     */
    public boolean baseinfo(Integer userId) throws IOException {
        String taskId = getTaskId(userId);
        if (taskId == null) {
            return false;
        }
        AlipayUserInfo userInfo = alipayClient.getUserInfo(taskId);
        return userInfo != null && alipayAuthService.updateAlipayUserInfo(userId, userInfo);
    }

    /**
     * Stores the Alipay wealth (balances, Huabei limit) of the customer's task; false when there
     * is no task or no data.
     */
    public boolean wealth(Integer userId) throws IOException {
        String taskId = getTaskId(userId);
        if (taskId == null) {
            return false;
        }
        AlipayWealth wealth = alipayClient.getWealth(taskId);
        return wealth != null && alipayAuthService.updateAlipayWealth(userId, wealth);
    }

    private String getTaskId(Integer userId) {
        AlipayAuth alipayAuth = alipayAuthService.getAlipayAuth(userId);
        if (alipayAuth == null || StringUtils.isEmpty(alipayAuth.getTaskId())) {
            logger.info("no alipay task, userId:{}", userId);
            return null;
        }
        return alipayAuth.getTaskId();
    }
}
