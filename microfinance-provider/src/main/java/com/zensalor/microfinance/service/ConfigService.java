/*
 * Reads a config row by its key and updates its status.
 */
package com.zensalor.microfinance.service;

import com.zensalor.microfinance.domain.Config;

public interface ConfigService {

	void updateBySelective(String key, int status);

	Config getConfigByKey(String key);
}
