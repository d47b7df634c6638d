/*
 * Stores the phone and app details reported by each customer through the generated mapper.
 * insertSel creates a row from the values given, setting only the non-empty strings.
 * updateByPrimaryKeySel compares new values against a row the caller has already loaded and writes
 * back only when at least one of them differs. In that case it also stamps the modification time.
 */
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

    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    public List<VersionInformation> selectByEx(VersionInformationExample versionInformationExample) {
        // Passes the caller's criteria straight to the mapper, with no filtering or ordering of
        // its own.
        return versionInformationMapper.selectByExample(versionInformationExample);
    }

    @Override
    public void insertSel(Customer customer, String phoneType, String phoneVersionNumber, String softwareVersionNumber, String brand) {
        VersionInformation versionInformation = new VersionInformation();
        // The customer must be non-null, since its id is read directly.
        versionInformation.setCustomerId(customer.getId());
        // Null or empty strings are left unset, so the selective insert leaves those columns at
        // their defaults.
        if(!StringUtils.isEmpty(phoneType)){
            versionInformation.setPhoneType(phoneType);
        }
        if(!StringUtils.isEmpty(phoneVersionNumber)){
            versionInformation.setPhoneVersionNumber(phoneVersionNumber);
        }
        if(!StringUtils.isEmpty(softwareVersionNumber)){
            versionInformation.setSoftwareVersionNumber(softwareVersionNumber);
        }
        if(!StringUtils.isEmpty(brand)){
            versionInformation.setBrand(brand);
        }
        // The insert result is not reported back to the caller.
        versionInformationMapper.insertSelective(versionInformation);
    }

    @Override
    public void updateByPrimaryKeySel(VersionInformation versionInformation, String phoneType, String phoneVersionNumber, String softwareVersionNumber, String brand) {
        // Becomes true only when a non-empty new value differs from the stored one. For example,
        // the same phone type with brand "B" replacing "C" triggers one write.
        Boolean changed = false;
        // These checks change the caller's object in place, so the caller sees the new values even
        // when no write happens.
        if(!StringUtils.isEmpty(phoneType) && !phoneType.equals(versionInformation.getPhoneType())){
            changed = true;
            versionInformation.setPhoneType(phoneType);
        }
        if(!StringUtils.isEmpty(phoneVersionNumber) && !phoneVersionNumber.equals(versionInformation.getPhoneVersionNumber())){
            changed = true;
            versionInformation.setPhoneVersionNumber(phoneVersionNumber);
        }
        if(!StringUtils.isEmpty(softwareVersionNumber) && !softwareVersionNumber.equals(versionInformation.getSoftwareVersionNumber())){
            changed = true;
            versionInformation.setSoftwareVersionNumber(softwareVersionNumber);
        }
        if(!StringUtils.isEmpty(brand) && !brand.equals(versionInformation.getBrand())){
            changed = true;
            versionInformation.setBrand(brand);
        }
        // When nothing changed, there is no database call and the modification time stays as it
        // was.
        if(changed){
            versionInformation.setGmtModified(new Date());
            versionInformationMapper.updateByPrimaryKeySelective(versionInformation);
        }
    }
}
