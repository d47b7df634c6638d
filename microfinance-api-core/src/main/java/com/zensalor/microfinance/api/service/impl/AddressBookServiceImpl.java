/*
 * Reads and writes a customer's address-book rows through the mapper, and each method keys its
 * query on the customer id. Rows with status -1 or lower are left out of both list methods but
 * still counted by getAddressBookCount and removed by the deletes. Single inserts normalise the
 * contact number before saving, while batchAddressBook passes its list straight to the mapper.
 * Boolean results are true only when at least one row was affected.
 */
package com.zensalor.microfinance.api.service.impl;

import com.zensalor.microfinance.api.domain.AddressBook;
import com.zensalor.microfinance.api.domain.AddressBookExample;
import com.zensalor.microfinance.api.domain.batch.AddressBookBatch;
import com.zensalor.microfinance.api.mapper.AddressBookMapper;
import com.zensalor.microfinance.api.service.AddressBookService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AddressBookServiceImpl implements AddressBookService {

    @Autowired
    AddressBookMapper addressBookMapper;

    @Override
    public boolean deleteAddressBook(Integer userId) {
        AddressBookExample addressBookExample = new AddressBookExample();
        addressBookExample.or().andCustomerIdEqualTo(userId);
        // deleteByExample returns the number of rows removed, so a customer with no entries yields
        // false rather than an error.
        return addressBookMapper.deleteByExample(addressBookExample) > 0;
    }

    @Override
    public boolean addAddressBook(Integer userId, String userName, String userMobilePhone, String name, String mobilePhone) {
        AddressBook addressBook = new AddressBook();
        addressBook.setCustomerId(userId);
        addressBook.setContactName(name);
        mobilePhone = mobilePhone.replace("+86\u00A0","").replace("-", "").replace("+86","").trim();
        addressBook.setContactNum(mobilePhone);
        addressBook.setCustomerPhone(userMobilePhone);
        addressBook.setCustomerName(userName);
        return addressBookMapper.insertSelective(addressBook) > 0;
    }

    @Override
    public boolean deleteAddressBookWithNotContact(Integer userId) {
        AddressBookExample addressBookExample = new AddressBookExample();
        // Removes only the rows with a null contact name and keeps the named contacts.
        addressBookExample.or().andCustomerIdEqualTo(userId).andContactNameIsNull();
        return addressBookMapper.deleteByExample(addressBookExample) > 0;
    }

    @Override
    public int batchAddressBook(List<AddressBookBatch> addressBookBatches) {
        // No number cleaning happens on this path, unlike addAddressBook, and the result is
        // whatever count the mapper's batch statement reports.
        return addressBookMapper.batchAddressBook(addressBookBatches);
    }

    @Override
    public long getAddressBookCount(Integer userId) {
        AddressBookExample addressBookExample = new AddressBookExample();
        addressBookExample.or().andCustomerIdEqualTo(userId);
        return addressBookMapper.countByExample(addressBookExample);
    }

    @Override
    public List<AddressBook> getAddressBooks(Integer userId) {
        AddressBookExample addressBookExample = new AddressBookExample();
        // The status > -1 filter excludes soft-removed rows, so this list can be shorter than
        // getAddressBookCount, which has no status filter.
        addressBookExample.or().andCustomerIdEqualTo(userId).andStatusGreaterThan(-1);
        return addressBookMapper.selectByExample(addressBookExample);
    }

    @Override
    public List<AddressBook> getAddressBooksWithContact(Integer userId) {
        AddressBookExample example = new AddressBookExample();
        example.or().andCustomerIdEqualTo(userId).andContactNameIsNotNull()
                .andStatusGreaterThan(-1);
        return addressBookMapper.selectByExample(example);
    }

    @Override
    public int updateByPrimaryKeySelective(AddressBook addressBook) {
        return addressBookMapper.updateByPrimaryKeySelective(addressBook);
    }
}
