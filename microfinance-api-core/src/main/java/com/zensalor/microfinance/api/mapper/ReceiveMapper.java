/*
 * Declares a MyBatis mapper for Receive rows using only the inherited BaseMapper operations.
 */
package com.zensalor.microfinance.api.mapper;

import com.zensalor.microfinance.api.domain.Receive;
import com.zensalor.microfinance.api.domain.ReceiveExample;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface ReceiveMapper extends BaseMapper<Receive, ReceiveExample> {
}
