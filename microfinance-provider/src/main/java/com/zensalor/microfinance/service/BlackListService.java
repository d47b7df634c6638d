/*
 * Checks whether a mobile number appears on the blacklist.
 */
package com.zensalor.microfinance.service;

public interface BlackListService {
	/**
	 * 手机号码是否在黑名单中
	 */
	public boolean existsMobile(String mobilePhone);
}
