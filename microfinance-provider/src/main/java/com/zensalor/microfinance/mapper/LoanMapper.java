package com.zensalor.microfinance.mapper;

import com.zensalor.microfinance.domain.Loan;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

/**
 * MyBatis mapper for Loan; the SQL map beside it is generated from sql/schema.sql.
 */
@Mapper
public interface LoanMapper {
    Loan selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(Loan record);

    /**
     * The summed apply_money of the user's outstanding loans (statuses 1, 3 and 6) plus loan
     * loanId itself; 0 when nothing matches.
     */
    @Select({"select ifnull(sum(apply_money),0) from loan",
            " where (customer_id=#{userId} and status in (1,3,6)) or id=#{loanId}"})
    long getLoanApplyMoneySum(@Param("userId") Integer userId, @Param("loanId") Integer loanId);
}
