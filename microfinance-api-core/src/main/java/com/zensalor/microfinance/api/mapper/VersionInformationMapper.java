/*
 * Declares a MyBatis mapper for VersionInformation rows that adds nothing to the inherited
 * BaseMapper operations.
 */
package com.zensalor.microfinance.api.mapper;

import com.zensalor.microfinance.api.domain.VersionInformation;
import com.zensalor.microfinance.api.domain.VersionInformationExample;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface VersionInformationMapper extends BaseMapper<VersionInformation, VersionInformationExample> {
}
