/*
 * Declares an empty public interface with no methods for implementations to provide.
 */
package com.zensalor.microfinance.api.service;

public interface VerifyCodeService {
}
