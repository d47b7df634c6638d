package com.zensalor.microfinance.api.service;

import com.zensalor.microfinance.api.domain.Customer;
import com.zensalor.microfinance.api.domain.VersionInformation;
import com.zensalor.microfinance.api.domain.VersionInformationExample;

import java.util.List;

public interface VersionInformationService {

    /**
     * 根据条件查询
     *
     * @param versionInformationExample
     */
    public List<VersionInformation> selectByEx(VersionInformationExample versionInformationExample);

    /**
     * Takes the same three text fields as updateByPrimaryKeySel plus the Customer; status is a raw
     * String.
     */
    void insertSel(Customer customer, String status, String versionContent, String versionNum, String fileUrl);

    /**
     * 通过填入参数 选择 更新数据
     *
     * @param versionInformation
     * @param status
     */
    void updateByPrimaryKeySel(VersionInformation versionInformation, String status, String versionContent, String versionNum, String fileUrl);
}
