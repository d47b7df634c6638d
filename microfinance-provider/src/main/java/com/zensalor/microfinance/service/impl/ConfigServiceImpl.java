/*
 * Config access by key through the generated ConfigMapper, filtering on config_key with a fresh
 * example per call.
 */
package com.zensalor.microfinance.service.impl;

import com.zensalor.microfinance.domain.Config;
import com.zensalor.microfinance.domain.ConfigExample;
import com.zensalor.microfinance.mapper.ConfigMapper;
import com.zensalor.microfinance.service.ConfigService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class ConfigServiceImpl implements ConfigService {
	@Autowired
	ConfigMapper configMapper;

	@Override
	public void updateBySelective(String key, int status) {
		ConfigExample example = new ConfigExample();
		ConfigExample.Criteria criteria = example.createCriteria();
		criteria.andConfigKeyEqualTo(key);

		Config config = new Config();
		config.setStatus(status);
		// Only status is set, so the selective update changes just that column, on every row with
		// this key; when no row matches, nothing changes.
		configMapper.updateByExampleSelective(config, example);
	}

	@Override
	public Config getConfigByKey(String key) {
		ConfigExample example = new ConfigExample();
		ConfigExample.Criteria criteria = example.createCriteria();
		criteria.andConfigKeyEqualTo(key);

		// When several rows share a key, the first row returned wins; when none match, the result
		// is null.
		List<Config> configs = configMapper.selectByExample(example);
		if (CollectionUtils.isEmpty(configs)) {
			return null;
		} else {
			return configs.get(0);
		}
	}
}
