package com.zensalor.microfinance.mapper;

import com.zensalor.microfinance.domain.BlackListExample;

import org.apache.ibatis.annotations.Mapper;

/**
 * MyBatis mapper for BlackList; the SQL map beside it is generated from sql/schema.sql.
 */
@Mapper
public interface BlackListMapper {
    long countByExample(BlackListExample example);
}
