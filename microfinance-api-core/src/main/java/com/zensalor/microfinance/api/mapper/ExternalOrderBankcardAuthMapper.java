/*
 * Declares a MyBatis mapper for external bank card authentication order rows, with only the
 * inherited BaseMapper operations.
 */
package com.zensalor.microfinance.api.mapper;

import com.zensalor.microfinance.api.domain.ExternalOrderBankcardAuth;
import com.zensalor.microfinance.api.domain.ExternalOrderBankcardAuthExample;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface ExternalOrderBankcardAuthMapper extends BaseMapper<ExternalOrderBankcardAuth, ExternalOrderBankcardAuthExample> {
}
