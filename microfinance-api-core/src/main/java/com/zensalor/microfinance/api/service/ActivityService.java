/*
 * Service contract with one query that returns a list of Activity records.
 */
package com.zensalor.microfinance.api.service;

import com.zensalor.microfinance.api.domain.Activity;

import java.util.List;

public interface ActivityService {
    /**
     * 获取App的首页图片
     */
    List<Activity> getActivity();
}
