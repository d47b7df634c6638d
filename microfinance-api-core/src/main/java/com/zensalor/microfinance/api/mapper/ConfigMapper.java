/*
 * Declares a MyBatis mapper for Config rows that adds nothing beyond the inherited BaseMapper
 * operations.
 */
package com.zensalor.microfinance.api.mapper;

import com.zensalor.microfinance.api.domain.Config;
import com.zensalor.microfinance.api.domain.ConfigExample;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface ConfigMapper extends BaseMapper<Config, ConfigExample> {
}
