/*
 * Reads Alipay accounts through the generated AlipayAccountMapper, with BLOB columns included so
 * key material comes back with each row. findUsableAlipay builds its own status filter, and
 * findAll runs whatever example the caller supplies.
 */
package com.zensalor.microfinance.service.impl;

import com.zensalor.microfinance.domain.AlipayAccountExample;
import com.zensalor.microfinance.domain.AlipayAccountWithBLOBs;
import com.zensalor.microfinance.enums.AlipayAccountStatus;
import com.zensalor.microfinance.mapper.AlipayAccountMapper;
import com.zensalor.microfinance.service.AlipayAccountService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AlipayAccountServiceImpl implements AlipayAccountService {

	@Autowired
	private AlipayAccountMapper alipayAccountMapper;

	@Override
	public List<AlipayAccountWithBLOBs> findUsableAlipay() {
		AlipayAccountExample alipayAccountExample = new AlipayAccountExample();
		// Matches only rows whose status equals the type value of AlipayAccountStatus.UAABLE; rows
		// in any other status are left out.
		alipayAccountExample.or().andStatusEqualTo(AlipayAccountStatus.UAABLE.getType());
		return alipayAccountMapper.selectByExampleWithBLOBs(alipayAccountExample);
	}

	@Override
	public List<AlipayAccountWithBLOBs> findAll(AlipayAccountExample alipayAccountExample) {
		// An example with no criteria, as AlipayServiceImpl.existAccount passes, selects every
		// account.
		return alipayAccountMapper.selectByExampleWithBLOBs(alipayAccountExample);
	}
}
