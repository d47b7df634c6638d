package com.zensalor.microfinance.api.service;

import com.zensalor.microfinance.api.domain.AlipayAuth;
import com.zensalor.microfinance.api.enums.AuthStatus;
import com.zensalor.microfinance.moxie.alipay.dto.AlipayUserInfo;
import com.zensalor.microfinance.moxie.alipay.dto.AlipayWealth;

/**
 * 和支付宝认证相关的服务类
 */
public interface AlipayAuthService {
    /**
     * 获得某个一个已经支付宝认证的信息
     */
    AlipayAuth getAlipayAuth(Integer customerId);

    /**
     * Stores a Moxie notice's account, task, mapping and event on the customer's live
     * authorisation, or inserts one when none is live.
     */
    boolean updateAlipayAuth(Integer customerId, String account, String result, String message,
                             String taskId, String mappingId, String event);

    /**
     * 从魔蝎拉取信息
     */
    AlipayAuth postAlipayAuth(Integer customerId, String account, String password);

    /**
     * 独立更新支付宝用户信息
     */
    boolean updateAlipayUserInfo(Integer customerId, AlipayUserInfo userInfo);

    /**
     * 独立更新支付宝理财信息
     */
    boolean updateAlipayWealth(Integer customerId, AlipayWealth wealth);

    /**
     * 独立更新支付宝分析信息
     */
    boolean analysisAlipay(Integer customerId);

    /**
     * 更新认证状态
     */
    boolean updateAlipayAuthStatus(Integer customerId, AuthStatus status, String remark);

    /**
     * 删除授权
     */
    boolean deleteAlipayAuth(Integer customerId);

    /**
     * 获得支付宝认证之后的绑定的授信金额信息
     */
    Integer getLoanLimit(Long huabaiLimit);


}
