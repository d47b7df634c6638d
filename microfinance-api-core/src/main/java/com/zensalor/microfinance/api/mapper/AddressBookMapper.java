/*
 * Declares a MyBatis mapper for address book rows that adds a multi-row insert to the inherited
 * BaseMapper operations.
 */
package com.zensalor.microfinance.api.mapper;

import com.zensalor.microfinance.api.domain.AddressBook;
import com.zensalor.microfinance.api.domain.AddressBookExample;
import com.zensalor.microfinance.api.domain.batch.AddressBookBatch;

import java.util.List;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface AddressBookMapper extends BaseMapper<AddressBook, AddressBookExample> {
    /**
     * The script's foreach expands the list into one VALUES tuple per element, joined by commas,
     * so three entries become a single INSERT of three rows. Each item's contactRegion fills the
     * region column, and the method returns the affected row count.
     */
    @Insert({"<script>",
            "INSERT INTO address_book(customer_id, customer_name, customer_phone, contact_num, contact_name, region, contact_times, effective_contact_times, effective_contact_time) VALUES ",
            "<foreach collection =\"list\" item=\"item\" index= \"index\" separator =\",\"> ",
            " (#{item.customerId},#{item.customerName},#{item.customerPhone},#{item.contactNum},#{item.contactName},#{item.contactRegion},#{item.contactTimes},#{item.effectiveContactTimes},#{item.effectiveContactTime}) ",
            "</foreach >",
            "</script>"
    })
    int batchAddressBook(@Param("list") List<AddressBookBatch> addressBookBatches);
}
