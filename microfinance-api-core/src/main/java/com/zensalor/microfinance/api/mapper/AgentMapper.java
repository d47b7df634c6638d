/*
 * Declares a MyBatis mapper for Agent rows using only the inherited BaseMapper operations.
 */
package com.zensalor.microfinance.api.mapper;

import com.zensalor.microfinance.api.domain.Agent;
import com.zensalor.microfinance.api.domain.AgentExample;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface AgentMapper extends BaseMapper<Agent, AgentExample> {
}
