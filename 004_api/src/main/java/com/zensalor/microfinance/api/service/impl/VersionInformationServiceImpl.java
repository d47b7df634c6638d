package com.zensalor.microfinance.api.service.impl;

import com.zensalor.microfinance.api.domain.Customer;
import com.zensalor.microfinance.api.domain.VersionInformation;
import com.zensalor.microfinance.api.domain.VersionInformationExample;
import com.zensalor.microfinance.api.mapper.VersionInformationMapper;
import com.zensalor.microfinance.api.service.VersionInformationService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class VersionInformationServiceImpl implements VersionInformationService {
    @Autowired
    VersionInformationMapper versionInformationMapper;

    /**
     * A single shared instance for the whole service bean.
     */
    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    public List<VersionInformation> selectByEx(VersionInformationExample versionInformationExample) {
        return versionInformationMapper.selectByExample(versionInformationExample);
    }

    /**
     * Blank or null values are not set, so insertSelective leaves those columns out. The customer
     * must not be null, because its id is read first.
     */
    @Override
    public void insertSel(Customer customer, String phoneType, String pNumber, String sNumber, String brand) {
        VersionInformation versionInformation = new VersionInformation();
        versionInformation.setCustomerId(customer.getId());
        if(!StringUtils.isEmpty(phoneType)){
            versionInformation.setPhoneType(phoneType);
        }
        if(!StringUtils.isEmpty(pNumber)){
            versionInformation.setPhoneVersionNumber(pNumber);
        }
        if(!StringUtils.isEmpty(sNumber)){
            versionInformation.setSoftwareVersionNumber(sNumber);
        }
        if(!StringUtils.isEmpty(brand)){
            versionInformation.setBrand(brand);
        }
        versionInformationMapper.insertSelective(versionInformation);
    }

    /**
     * Changes the passed object in place. Only a non-empty value that differs from the stored one
     * replaces it.
     */
    @Override
    public void updateByPrimaryKeySel(VersionInformation versionInformation, String phoneType, String pNumber, String sNumber, String brand) {
        Boolean tab = false;
        if(!StringUtils.isEmpty(phoneType) && !phoneType.equals(versionInformation.getPhoneType())){
            tab = true;
            versionInformation.setPhoneType(phoneType);
        }
        if(!StringUtils.isEmpty(pNumber) && !pNumber.equals(versionInformation.getPhoneVersionNumber())){
            tab = true;
            versionInformation.setPhoneVersionNumber(pNumber);
        }
        if(!StringUtils.isEmpty(sNumber) && !sNumber.equals(versionInformation.getSoftwareVersionNumber())){
            tab = true;
            versionInformation.setSoftwareVersionNumber(sNumber);
        }
        if(!StringUtils.isEmpty(brand) && !brand.equals(versionInformation.getBrand())){
            tab = true;
            versionInformation.setBrand(brand);
        }
        // The row is written, with gmtModified refreshed, only if something changed. Passing the
        // same brand and nothing else leads to no update.
        if(tab){
            versionInformation.setGmtModified(new Date());
            versionInformationMapper.updateByPrimaryKeySelective(versionInformation);
        }
    }
}
