/*
 * Service contract for reading settings: typed objects for limits, real-name auth and loans,
 * single values such as a jump URL, an index image and a platform count, plus raw Config rows by
 * key.
 */
package com.zensalor.microfinance.api.service;

import com.zensalor.microfinance.api.domain.Config;
import com.zensalor.microfinance.api.domain.config.LimitConfig;
import com.zensalor.microfinance.api.domain.config.LoanConfig;
import com.zensalor.microfinance.api.domain.config.RealNameAuthConfig;

import java.util.List;

public interface ConfigService {
    /**
     * 从缓存中获取支付宝的配置信息，获取失败时从db中获取，如果数据库中获取失败，则获取默认的数据
     */
    List<LimitConfig> getAlipayAuthConfig();

    RealNameAuthConfig getRealNameAuthConfig();

    String getJumpUrl();

    /**
     * Returns a primitive boolean, so an implementation must pick a value even when no setting is
     * stored.
     */
    boolean getAlipayAuto();

    int getOtherPlatformCount();

    /**
     * Looks up one Config by the given key; the other getters return specific settings.
     */
    Config getConfigOne(String key);

    String getIndexImg();

    LoanConfig getLoanConfig();
    /**
     * 直接获取Redis中的值
     */
    String getCacheValue(String key);
}
