/*
 * A Spring service bean that holds a logger, a verification code mapper and a 30-minute constant,
 * with no methods of its own.
 */
package com.zensalor.microfinance.api.service.impl;

import com.zensalor.microfinance.api.mapper.VerifyCodeMapper;
import com.zensalor.microfinance.api.service.VerifyCodeService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class VerifyCodeServiceImpl implements VerifyCodeService {
    private static Logger logger = LoggerFactory.getLogger(VerifyCodeServiceImpl.class);

    @Autowired
    VerifyCodeMapper verifyCodeMapper;

    int MISS_MINUTES = 30;
}
