/*
 * Declares a MyBatis mapper for AgentOmmission rows with no operations beyond those inherited from
 * BaseMapper.
 */
package com.zensalor.microfinance.api.mapper;

import com.zensalor.microfinance.api.domain.AgentOmmission;
import com.zensalor.microfinance.api.domain.AgentOmmissionExample;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface AgentOmmissionMapper extends BaseMapper<AgentOmmission, AgentOmmissionExample> {
}
