package com.zensalor.microfinance.mapper;

import com.zensalor.microfinance.domain.Customer;

import org.apache.ibatis.annotations.Mapper;

/**
 * MyBatis mapper for Customer; the SQL map beside it is generated from sql/schema.sql.
 */
@Mapper
public interface CustomerMapper {
    Customer selectByPrimaryKey(Integer id);
}
