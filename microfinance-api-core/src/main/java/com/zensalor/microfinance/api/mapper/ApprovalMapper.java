/*
 * Declares a MyBatis mapper for Approval rows that relies entirely on the inherited BaseMapper
 * operations.
 */
package com.zensalor.microfinance.api.mapper;

import com.zensalor.microfinance.api.domain.Approval;
import com.zensalor.microfinance.api.domain.ApprovalExample;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface ApprovalMapper extends BaseMapper<Approval, ApprovalExample> {
}
