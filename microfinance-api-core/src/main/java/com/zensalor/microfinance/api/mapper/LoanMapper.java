/*
 * Declares a MyBatis mapper for Loan rows using only the inherited BaseMapper operations.
 */
package com.zensalor.microfinance.api.mapper;

import com.zensalor.microfinance.api.domain.Loan;
import com.zensalor.microfinance.api.domain.LoanExample;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface LoanMapper extends BaseMapper<Loan, LoanExample> {
}
