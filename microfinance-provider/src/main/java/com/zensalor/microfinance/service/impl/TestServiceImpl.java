/*
 * Test service that builds a user with the given id and a fixed display name and returns it
 * wrapped in a success result, without reading any stored data.
 */
package com.zensalor.microfinance.service.impl;

import com.alibaba.dubbo.config.annotation.Service;
import com.zensalor.microfinance.domain.Result;
import com.zensalor.microfinance.domain.UserDomain;
import com.zensalor.microfinance.service.TestService;

@Service(version = "1.0.0")
public class TestServiceImpl implements TestService {
    @Override
    public Result<UserDomain> getUser(Integer id) {
        UserDomain userDomain = new UserDomain();
        userDomain.setUserId(id);
        userDomain.setUserName("测试用户");
        return Result.SUCCESS(userDomain);
    }
}
