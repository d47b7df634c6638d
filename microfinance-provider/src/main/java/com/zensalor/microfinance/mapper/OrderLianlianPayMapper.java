package com.zensalor.microfinance.mapper;

import com.zensalor.microfinance.domain.OrderLianlianPay;
import com.zensalor.microfinance.domain.OrderLianlianPayExample;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * MyBatis mapper for OrderLianlianPay; the SQL map beside it is generated from sql/schema.sql.
 */
@Mapper
public interface OrderLianlianPayMapper {
    int insertSelective(OrderLianlianPay record);

    List<OrderLianlianPay> selectByExample(OrderLianlianPayExample example);

    int updateByExampleSelective(@Param("record") OrderLianlianPay record, @Param("example") OrderLianlianPayExample example);
}
