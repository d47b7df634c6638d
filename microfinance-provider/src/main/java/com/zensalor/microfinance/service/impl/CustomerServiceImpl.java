/*
 * Loads a customer by primary key through CustomerMapper and returns the mapper's result as is.
 */
package com.zensalor.microfinance.service.impl;

import com.zensalor.microfinance.domain.Customer;
import com.zensalor.microfinance.mapper.CustomerMapper;
import com.zensalor.microfinance.service.CustomerService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CustomerServiceImpl implements CustomerService {
    @Autowired
    CustomerMapper customerMapper;

    @Override
    public Customer getCustomer(Integer id) {
        return customerMapper.selectByPrimaryKey(id);
    }
}
