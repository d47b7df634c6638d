package com.zensalor.microfinance.api.manage;

import com.zensalor.microfinance.api.domain.Response;

/**
 * Certification data of customers.
 */
public interface CertManage {

    /**
     * The Moxie task id of the mobile's operator (carrier) certification as data, or an error.
     */
    Response getCarrierTaskId(String mobile);
}
