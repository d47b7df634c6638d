/*
 * Exposes the generic BaseMapper operations for this repayment order entity and its example type
 * through MyBatis, adding no methods.
 */
package com.zensalor.microfinance.api.mapper;

import com.zensalor.microfinance.api.domain.OrderAlipayRepayment;
import com.zensalor.microfinance.api.domain.OrderAlipayRepaymentExample;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface OrderAlipayRepaymentMapper extends BaseMapper<OrderAlipayRepayment, OrderAlipayRepaymentExample> {
}
