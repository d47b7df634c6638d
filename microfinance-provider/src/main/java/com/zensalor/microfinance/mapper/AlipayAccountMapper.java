package com.zensalor.microfinance.mapper;

import com.zensalor.microfinance.domain.AlipayAccountExample;
import com.zensalor.microfinance.domain.AlipayAccountWithBLOBs;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

/**
 * MyBatis mapper for AlipayAccount; the SQL map beside it is generated from sql/schema.sql.
 */
@Mapper
public interface AlipayAccountMapper {
    List<AlipayAccountWithBLOBs> selectByExampleWithBLOBs(AlipayAccountExample example);
}
