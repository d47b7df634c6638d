/*
 * Declares a MyBatis mapper for customers that adds two updates, each recomputing a cached loan
 * figure on the customer row from the loan table.
 */
package com.zensalor.microfinance.api.mapper;

import com.zensalor.microfinance.api.domain.Customer;
import com.zensalor.microfinance.api.domain.CustomerExample;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Update;

@Mapper
public interface CustomerMapper extends BaseMapper<Customer, CustomerExample> {
    /**
     * Sums apply_money over the customer's loans whose status is 0, 1, 3, 4, 6 or 8; ifnull turns
     * an empty set into 0.
     */
    @Update({" update customer set loan_use= (",
            "   select ifnull(sum(apply_money),0)",
            "    from loan",
            "    where customer_id=#{userId} and status in (0,1,3,4,6,8) ",
            " ) where id=#{userId}"})
    int updateCustomerLoanUse(@Param("userId") Integer userId);

    /**
     * Sets loan_times to the count of all the customer's loan rows, whatever their status.
     */
    @Update({" update customer set loan_times = ",
            "   ( ",
            "    select ifnull(count(1),0) from loan where customer_id=#{userId} ",
            "  ) ",
            " where id=#{userId}"})
    int updateCustomerLoanTimes(@Param("userId") Integer userId);
}
