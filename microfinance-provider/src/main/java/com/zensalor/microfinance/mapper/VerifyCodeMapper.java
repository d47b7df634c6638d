package com.zensalor.microfinance.mapper;

import com.zensalor.microfinance.domain.VerifyCode;
import com.zensalor.microfinance.domain.VerifyCodeExample;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

/**
 * MyBatis mapper for VerifyCode; the SQL map beside it is generated from sql/schema.sql.
 */
@Mapper
public interface VerifyCodeMapper {
    int insertSelective(VerifyCode record);

    List<VerifyCode> selectByExample(VerifyCodeExample example);

    int updateByPrimaryKeySelective(VerifyCode record);
}
