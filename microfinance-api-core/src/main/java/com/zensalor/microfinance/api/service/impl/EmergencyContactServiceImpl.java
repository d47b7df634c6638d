/*
 * Stores and reads a customer's emergency contacts, and decides whether a phone number counts as
 * an emergency contact by looking it up in the customer's address book. The check reads a numeric
 * threshold from the config table through getConfigByKey and compares it with the matching entry's
 * effective contact count. getEmergencyContactCount reuses getEmergencyContact, so both apply the
 * same customer filter.
 */
package com.zensalor.microfinance.api.service.impl;

import com.zensalor.microfinance.api.domain.AddressBook;
import com.zensalor.microfinance.api.domain.AddressBookExample;
import com.zensalor.microfinance.api.domain.Config;
import com.zensalor.microfinance.api.domain.ConfigExample;
import com.zensalor.microfinance.api.domain.EmergencyContact;
import com.zensalor.microfinance.api.domain.EmergencyContactExample;
import com.zensalor.microfinance.api.mapper.AddressBookMapper;
import com.zensalor.microfinance.api.mapper.ConfigMapper;
import com.zensalor.microfinance.api.mapper.EmergencyContactMapper;
import com.zensalor.microfinance.api.service.EmergencyContactService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class EmergencyContactServiceImpl implements EmergencyContactService {
    private static Logger logger = LoggerFactory.getLogger(EmergencyContactServiceImpl.class);
    @Autowired
    EmergencyContactMapper emergencyContactMapper;

    @Autowired
    AddressBookMapper addressBookMapper;

    @Autowired
    ConfigMapper configMapper;

    /**
     * Returns the filled entity when the insert reports at least one affected row, otherwise null;
     * userId is stored as the customer id.
     */
    @Override
    public EmergencyContact insertEmergencyContact(Integer userId, String name, String mobilePhone, String relationship) {
        EmergencyContact emergencyContact = new EmergencyContact();
        emergencyContact.setCustomerid(userId);
        emergencyContact.setName(name);
        emergencyContact.setPhone(mobilePhone);
        emergencyContact.setRelationship(relationship);
        if (emergencyContactMapper.insertSelective(emergencyContact) > 0)
            return emergencyContact;
        return null;
    }

    @Override
    public List<EmergencyContact> getEmergencyContact(Integer userId) {
        EmergencyContactExample example = new EmergencyContactExample();
        example.or().andCustomeridEqualTo(userId);
        return emergencyContactMapper.selectByExample(example);
    }

    /**
     * A null or empty result from getEmergencyContact is reported as 0.
     */
    @Override
    public Integer getEmergencyContactCount(Integer userId) {
        List<EmergencyContact> emergencyContacts = getEmergencyContact(userId);
        if (CollectionUtils.isEmpty(emergencyContacts))
            return 0;
        return emergencyContacts.size();
    }

    /**
     * Returns the first matching config row's value parsed as an int, or 0 when no row has the
     * key; a non-numeric value makes Integer.parseInt throw NumberFormatException.
     */
    public int getConfigByKey(String key) {
        ConfigExample example = new ConfigExample();
        example.createCriteria().andConfigKeyEqualTo(key);
        List<Config> configs = configMapper.selectByExample(example);
        if (configs.size() > 0) {
            return Integer.parseInt(configs.get(0).getConfigValue());
        } else
            return 0;
    }

    @Override
    public Boolean checkEmergencyContact(Integer userId, String phone) {
        AddressBookExample example = new AddressBookExample();
        // Only this customer's address book rows with exactly this number and a status of 0 or
        // more are considered.
        example.or().andCustomerIdEqualTo(userId).andContactNumEqualTo(phone).andStatusGreaterThanOrEqualTo(0);
        List<AddressBook> addressBooks = addressBookMapper.selectByExample(example);
        if (addressBooks.size() > 0) {
            int limit = this.getConfigByKey("emergency_contact_limit");
            AddressBook addressBook = addressBooks.get(0);
            logger.info("紧急联系人------" + phone + "-联系次数-----id==" + addressBook.getId() + "次数" + addressBook.getEffectiveContactTimes());
            // The count must be strictly above the limit: with a limit of 3, a count of 3 gives
            // false and 4 gives true; with no config row the limit is 0, so any positive count
            // passes.
            if (addressBook.getEffectiveContactTimes() > limit)
                return true;
            return false;
        }
        return false;
    }
}
