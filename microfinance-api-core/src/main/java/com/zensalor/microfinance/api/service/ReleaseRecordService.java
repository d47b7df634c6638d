/*
 * Service contract with one lookup that returns the ReleaseRecord for a loan id.
 */
package com.zensalor.microfinance.api.service;

import com.zensalor.microfinance.api.domain.ReleaseRecord;

public interface ReleaseRecordService {
    ReleaseRecord getReleaseRecordByLoanId(Integer loanId);
}
