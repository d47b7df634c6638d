/*
 * Declares a MyBatis mapper for bank card authentication rows using only the inherited BaseMapper
 * operations.
 */
package com.zensalor.microfinance.api.mapper;

import com.zensalor.microfinance.api.domain.BankCardAuth;
import com.zensalor.microfinance.api.domain.BankCardAuthExample;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface BankCardAuthMapper extends BaseMapper<BankCardAuth, BankCardAuthExample> {
}
