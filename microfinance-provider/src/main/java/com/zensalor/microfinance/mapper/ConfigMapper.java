package com.zensalor.microfinance.mapper;

import com.zensalor.microfinance.domain.Config;
import com.zensalor.microfinance.domain.ConfigExample;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * MyBatis mapper for Config; the SQL map beside it is generated from sql/schema.sql.
 */
@Mapper
public interface ConfigMapper {
    List<Config> selectByExample(ConfigExample example);

    int updateByExampleSelective(@Param("record") Config record, @Param("example") ConfigExample example);
}
