/*
 * Exposes the generic BaseMapper operations for this second repayment order entity and its example
 * type through MyBatis, adding no methods.
 */
package com.zensalor.microfinance.api.mapper;

import com.zensalor.microfinance.api.domain.OrderLianlianRepayment;
import com.zensalor.microfinance.api.domain.OrderLianlianRepaymentExample;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface OrderLianlianRepaymentMapper extends BaseMapper<OrderLianlianRepayment, OrderLianlianRepaymentExample> {
}
