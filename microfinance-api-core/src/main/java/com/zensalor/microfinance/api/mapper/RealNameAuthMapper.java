/*
 * Declares a MyBatis mapper for RealNameAuth rows using only the inherited BaseMapper operations.
 */
package com.zensalor.microfinance.api.mapper;

import com.zensalor.microfinance.api.domain.RealNameAuth;
import com.zensalor.microfinance.api.domain.RealNameAuthExample;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface RealNameAuthMapper extends BaseMapper<RealNameAuth, RealNameAuthExample> {
}
