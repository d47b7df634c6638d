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
     * Takes the same four text fields as updateByPrimaryKeySel, for a new row of the Customer.
     */
    void insertSel(Customer customer, String phoneType, String phoneVersionNumber, String softwareVersionNumber, String brand);

    /**
     * 通过填入参数 选择 更新数据
     *
     * @param versionInformation
     * @param phoneType
     */
    void updateByPrimaryKeySel(VersionInformation versionInformation, String phoneType, String phoneVersionNumber, String softwareVersionNumber, String brand);
}
