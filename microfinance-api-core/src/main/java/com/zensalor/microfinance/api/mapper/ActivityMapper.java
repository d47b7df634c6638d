/*
 * Declares a MyBatis mapper for Activity rows that adds nothing to the inherited BaseMapper
 * operations.
 */
package com.zensalor.microfinance.api.mapper;

import com.zensalor.microfinance.api.domain.Activity;
import com.zensalor.microfinance.api.domain.ActivityExample;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface ActivityMapper extends BaseMapper<Activity, ActivityExample> {
}
