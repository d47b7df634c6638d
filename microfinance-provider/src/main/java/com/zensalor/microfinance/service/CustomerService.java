/*
 * Loads one customer record by its integer id.
 */
package com.zensalor.microfinance.service;

import com.zensalor.microfinance.domain.Customer;

public interface CustomerService {

	Customer getCustomer(Integer id);

}
