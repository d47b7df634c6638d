/*
 * Service contract to insert an OperatorBill and to delete a customer's bills, each returning an
 * int.
 */
package com.zensalor.microfinance.api.service;

import com.zensalor.microfinance.api.domain.OperatorBill;

public interface OperatorBillService {
    int insertSelective(OperatorBill operatorBill);

    int deleteOperatorBill(Integer customerId);
}
