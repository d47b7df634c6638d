/*
 * Declares a MyBatis mapper for Operator rows that relies only on the inherited BaseMapper
 * operations.
 */
package com.zensalor.microfinance.api.mapper;

import com.zensalor.microfinance.api.domain.Operator;
import com.zensalor.microfinance.api.domain.OperatorExample;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface OperatorMapper extends BaseMapper<Operator, OperatorExample> {
}
