/*
 * Looks up the release record of a loan through the generated mapper and hands the first match, or
 * null, back to the caller.
 */
package com.zensalor.microfinance.api.service.impl;

import com.zensalor.microfinance.api.domain.ReleaseRecord;
import com.zensalor.microfinance.api.domain.ReleaseRecordExample;
import com.zensalor.microfinance.api.mapper.ReleaseRecordMapper;
import com.zensalor.microfinance.api.service.ReleaseRecordService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class ReleaseRecordServiceImpl implements ReleaseRecordService {
    @Autowired
    ReleaseRecordMapper releaseRecordMapper;

    @Override
    public ReleaseRecord getReleaseRecordByLoanId(Integer loanId) {
        ReleaseRecordExample example = new ReleaseRecordExample();
        example.or().andLoanIdEqualTo(loanId);
        // Rows are not ordered, so if a loan has several records, the one returned is whichever
        // the database lists first.
        List<ReleaseRecord> releaseRecords = releaseRecordMapper.selectByExample(example);
        if (CollectionUtils.isEmpty(releaseRecords)) {
            // An empty or null result list means the loan has no record.
            return null;
        }
        return releaseRecords.get(0);
    }
}
