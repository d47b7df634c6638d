package com.zensalor.microfinance.mapper;

import com.zensalor.microfinance.domain.OrderAlipayRepayment;
import com.zensalor.microfinance.domain.OrderAlipayRepaymentExample;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

/**
 * MyBatis mapper for OrderAlipayRepayment; the SQL map beside it is generated from sql/schema.sql.
 */
@Mapper
public interface OrderAlipayRepaymentMapper {
    int insertSelective(OrderAlipayRepayment record);

    List<OrderAlipayRepayment> selectByExample(OrderAlipayRepaymentExample example);

    int updateByPrimaryKeySelective(OrderAlipayRepayment record);
}
