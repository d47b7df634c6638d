/*
 * Declares a MyBatis mapper for VerifyCode rows using only the inherited BaseMapper operations.
 */
package com.zensalor.microfinance.api.mapper;

import com.zensalor.microfinance.api.domain.VerifyCode;
import com.zensalor.microfinance.api.domain.VerifyCodeExample;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface VerifyCodeMapper extends BaseMapper<VerifyCode, VerifyCodeExample> {
}
