/*
 * Declares one lookup that returns a Result wrapping the UserDomain for a user id.
 */
package com.zensalor.microfinance.service;

import com.zensalor.microfinance.domain.Result;
import com.zensalor.microfinance.domain.UserDomain;

public interface TestService {
	Result<UserDomain> getUser(Integer userId);
}
