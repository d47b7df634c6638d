/*
 * Reads settings from the config table by key through ConfigMapper and turns them into typed
 * values, with some lookups going through RedisCache first. getConfigValue returns the first
 * matching row's value, or null when no row exists. Each accessor handles failure its own way.
 * getLoanConfig falls back to a default LoanConfig, getJumpUrl gives null, getAlipayAuto gives
 * true and getOtherPlatformCount gives 0. getAlipayAuthConfig and getRealNameAuthConfig catch
 * nothing.
 */
package com.zensalor.microfinance.api.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.zensalor.microfinance.api.domain.Config;
import com.zensalor.microfinance.api.domain.ConfigExample;
import com.zensalor.microfinance.api.domain.config.LimitConfig;
import com.zensalor.microfinance.api.domain.config.LoanConfig;
import com.zensalor.microfinance.api.domain.config.RealNameAuthConfig;
import com.zensalor.microfinance.api.mapper.ConfigMapper;
import com.zensalor.microfinance.api.service.ConfigService;
import com.zensalor.microfinance.api.utils.cache.RedisCache;

import java.lang.reflect.Type;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Service
public class ConfigServiceImpl implements ConfigService {
    private static Logger logger = LoggerFactory.getLogger(ConfigServiceImpl.class);

	/**
	 * The TypeReference keeps the generic element type, so fastjson builds LimitConfig objects
	 * rather than plain maps.
	 */
	static Type limitConfigType = new TypeReference<List<LimitConfig>>() {
	}.getType();

	@Autowired
	ConfigMapper configMapper;

	@Override
	public List<LimitConfig> getAlipayAuthConfig() {
		String value = getConfigValue("OnlineAuthConfig");
		return JSON.parseObject(value, limitConfigType, new Feature[0]);
	}

	@Override
	public RealNameAuthConfig getRealNameAuthConfig() {
		String value = getConfigValue("realNameAuthConfig");
		return JSON.parseObject(value, RealNameAuthConfig.class);
	}

	@Override
	public LoanConfig getLoanConfig() {
		// Any exception while reading, parsing or scaling ends in the catch below, which returns a
		// default LoanConfig.
		try {
			String value = getConfigValue("loansDto");
			LoanConfig loanConfig = JSON.parseObject(value, LoanConfig.class);
			// Stored values are scaled down by 10000; for example, a stored daily interest of 15
			// becomes 0.0015.
			loanConfig.setTotUp(loanConfig.getTotUp() / 10000.0);
			loanConfig.setDailyInterest(loanConfig.getDailyInterest() / 10000.0);
			return loanConfig;
		} catch (Exception e) {
			//忽略错误，本地返回默认配置
			return new LoanConfig();
		}
	}

	@Override
	public String getJumpUrl() {
		try {
			String value = getConfigValue("jumpUrl");
			JSONObject jsonObject = JSON.parseObject(value);
			return jsonObject.getString("jumpUrl");
		}catch (Exception ex){
			logger.error("getJumpUrl", ex);
		}
		return null;
	}

	@Override
	@Autowired
	public boolean getAlipayAuto() {
		try {
			String value = getConfigValue("alipay_auto");
			// Only the exact string "1" gives true, so a missing row gives false, while an
			// exception gives true.
			return "1".equals(value);
		}catch (Exception ex){
			logger.error("getAlipayAuto", ex);
		}
		return true;
	}

	@Override
	@Autowired
	public int getOtherPlatformCount() {
		String key = "outher_loan_platform_count";
		try {
			// A cache hit is cast to String and parsed. A miss reads the table and caches a
			// non-empty value for 86400 seconds, or 0 for 3600 seconds when the value is empty.
			// Any failure, such as a non-numeric value, is logged and gives 0.
			if(RedisCache.hasCache(key)){
				return Integer.parseInt((String) RedisCache.getCache(key));
			}
			String value = getConfigValue(key);
			if(!StringUtils.isEmpty(value)){
				Integer intValue = Integer.parseInt(value);
				RedisCache.setCache(key, intValue, 86400);
				return intValue;
			}
			RedisCache.setCache(key, 0, 3600);
		}catch (Exception ex){
			logger.error("getOtherPlatform error", ex);
		}
		return 0;
	}

	@Override
	public Config getConfigOne(String key) {
		ConfigExample example = new ConfigExample();
		example.or().andConfigKeyEqualTo(key);
		List<Config> configs = configMapper.selectByExample(example);
		if (!CollectionUtils.isEmpty(configs)) {
			return configs.get(0);
		}
		return null;
	}

	@Override
	public String getIndexImg() {
		return getConfigValue("index_img");
	}

	private String getConfigValue(String key) {
		ConfigExample example = new ConfigExample();
		example.or().andConfigKeyEqualTo(key);
		List<Config> configs = configMapper.selectByExample(example);
		if (!CollectionUtils.isEmpty(configs)) {
			return configs.get(0).getConfigValue();
		}
		return null;
	}

	@Override
	public String getCacheValue(String key) {
		// The "cf-" prefix keeps these entries apart from other cache keys. Empty or missing
		// values are not cached, so each call for them queries the table again.
		String rk = "cf-" + key;
		if(RedisCache.hasCache(rk)){
			return RedisCache.getCache(rk).toString();
		}
		String value = getConfigValue(key);
		if(!StringUtils.isEmpty(value)){
			RedisCache.setCache(rk, value, 3600);
			return value;
		}
		return null;
	}


}
