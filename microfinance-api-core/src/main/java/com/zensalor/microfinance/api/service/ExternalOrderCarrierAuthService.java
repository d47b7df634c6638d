/*
 * Service contract with one lookup that returns a customer's ExternalOrderCarrierAuth by customer
 * id.
 */
package com.zensalor.microfinance.api.service;

import com.zensalor.microfinance.api.domain.ExternalOrderCarrierAuth;

public interface ExternalOrderCarrierAuthService {
    ExternalOrderCarrierAuth getCarrierAuth(Integer customerId);
}
