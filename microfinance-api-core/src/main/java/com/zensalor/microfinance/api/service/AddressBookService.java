/*
 * Declares the contract for a customer's contact list. Reads and deletes are keyed by customer id,
 * and writes come as single adds, batch inserts and selective updates. Single-row changes report
 * success as a boolean, while batch and selective writes return an int.
 */
package com.zensalor.microfinance.api.service;

import com.zensalor.microfinance.api.domain.AddressBook;
import com.zensalor.microfinance.api.domain.batch.AddressBookBatch;

import java.util.List;

public interface AddressBookService {

    /**
     * 删除通讯录信息（联系人）
     */
    boolean deleteAddressBook(Integer customerId);

    /**
     * 增加通讯录信息（联系人）
     */
    boolean addAddressBook(Integer customerId, String customerName, String customerMobilePhone, String name, String mobilePhone);

    /**
     * 去掉不常联系人
     */
    boolean deleteAddressBookWithNotContact(Integer customerId);

    /**
     * Returns an int rather than the boolean that the single add returns.
     */
    int batchAddressBook(List<AddressBookBatch> addressBookBatches);

    /**
     * Returns a primitive long, so a count never comes back null.
     */
    long getAddressBookCount(Integer customerId);

    List<AddressBook> getAddressBooks(Integer customerId);

    List<AddressBook> getAddressBooksWithContact(Integer customerId);

    int updateByPrimaryKeySelective(AddressBook addressBook);
}
