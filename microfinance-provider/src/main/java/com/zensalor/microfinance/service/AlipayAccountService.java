/*
 * Looks up Alipay account records with their BLOB columns, either only the usable ones or whatever
 * a query example matches.
 */
package com.zensalor.microfinance.service;

import com.zensalor.microfinance.domain.AlipayAccountExample;
import com.zensalor.microfinance.domain.AlipayAccountWithBLOBs;

import java.util.List;

public interface AlipayAccountService {

	List<AlipayAccountWithBLOBs> findUsableAlipay();
	List<AlipayAccountWithBLOBs> findAll(AlipayAccountExample alipayAccountExample);
}
