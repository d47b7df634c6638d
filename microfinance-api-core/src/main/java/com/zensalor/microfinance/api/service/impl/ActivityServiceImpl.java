/*
 * Returns the activity records whose status equals 1. It builds a query object with that one
 * criterion and passes it to the mapper's selectByExample.
 */
package com.zensalor.microfinance.api.service.impl;

import com.zensalor.microfinance.api.domain.Activity;
import com.zensalor.microfinance.api.domain.ActivityExample;
import com.zensalor.microfinance.api.mapper.ActivityMapper;
import com.zensalor.microfinance.api.service.ActivityService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ActivityServiceImpl implements ActivityService {

    @Autowired
    ActivityMapper activityMapper;

    @Override
    public List<Activity> getActivity() {
        ActivityExample activityExample = new ActivityExample();
        // Status 1 is the only filter, with no ordering or paging, so the list may be empty.
        activityExample.or().andStatusEqualTo(1);
        return activityMapper.selectByExample(activityExample);
    }
}
