/*
 * Declares a MyBatis mapper for OperatorBill rows that adds nothing to the inherited BaseMapper
 * operations.
 */
package com.zensalor.microfinance.api.mapper;

import com.zensalor.microfinance.api.domain.OperatorBill;
import com.zensalor.microfinance.api.domain.OperatorBillExample;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface OperatorBillMapper extends BaseMapper<OperatorBill, OperatorBillExample> {
}
