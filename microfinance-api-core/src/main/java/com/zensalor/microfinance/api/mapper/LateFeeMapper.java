/*
 * Declares a MyBatis mapper for LateFee rows using only the inherited BaseMapper operations.
 */
package com.zensalor.microfinance.api.mapper;

import com.zensalor.microfinance.api.domain.LateFee;
import com.zensalor.microfinance.api.domain.LateFeeExample;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface LateFeeMapper extends BaseMapper<LateFee, LateFeeExample> {
}
