/*
 * Blacklist check that counts blacklist rows whose phone equals the given mobile number and
 * reports true when there is at least one.
 */
package com.zensalor.microfinance.service.impl;

import com.zensalor.microfinance.domain.BlackListExample;
import com.zensalor.microfinance.mapper.BlackListMapper;
import com.zensalor.microfinance.service.BlackListService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BlackListServiceImpl implements BlackListService {
	@Autowired
	BlackListMapper blackListMapper;

	@Override
	public boolean existsMobile(String mobilePhone) {
		BlackListExample example = new BlackListExample();
		example.or().andPhoneEqualTo(mobilePhone);

		return 0 < blackListMapper.countByExample(example);
	}
}
