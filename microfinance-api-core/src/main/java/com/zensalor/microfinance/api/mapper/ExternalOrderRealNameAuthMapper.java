/*
 * Declares a MyBatis mapper for external real-name authentication order rows, with only the
 * inherited BaseMapper operations.
 */
package com.zensalor.microfinance.api.mapper;

import com.zensalor.microfinance.api.domain.ExternalOrderRealNameAuth;
import com.zensalor.microfinance.api.domain.ExternalOrderRealNameAuthExample;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface ExternalOrderRealNameAuthMapper extends BaseMapper<ExternalOrderRealNameAuth, ExternalOrderRealNameAuthExample> {
}
