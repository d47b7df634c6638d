/*
 * Declares a MyBatis mapper for external carrier authentication order rows, with only the
 * inherited BaseMapper operations.
 */
package com.zensalor.microfinance.api.mapper;

import com.zensalor.microfinance.api.domain.ExternalOrderCarrierAuth;
import com.zensalor.microfinance.api.domain.ExternalOrderCarrierAuthExample;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface ExternalOrderCarrierAuthMapper extends BaseMapper<ExternalOrderCarrierAuth, ExternalOrderCarrierAuthExample> {
}
