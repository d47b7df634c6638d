/*
 * Service contract to insert an OperatorIndex and to delete a customer's indexes, each returning
 * an int.
 */
package com.zensalor.microfinance.api.service;

import com.zensalor.microfinance.api.domain.OperatorIndex;

public interface OperatorIndexService {
    int insertSelective(OperatorIndex operatorIndex);

    int deleteOperatorIndex(Integer customerId);
}
