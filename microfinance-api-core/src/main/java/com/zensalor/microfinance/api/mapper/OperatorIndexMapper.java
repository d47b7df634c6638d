/*
 * Declares a MyBatis mapper for OperatorIndex rows that adds nothing to the inherited BaseMapper
 * operations.
 */
package com.zensalor.microfinance.api.mapper;

import com.zensalor.microfinance.api.domain.OperatorIndex;
import com.zensalor.microfinance.api.domain.OperatorIndexExample;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface OperatorIndexMapper extends BaseMapper<OperatorIndex, OperatorIndexExample> {
}
