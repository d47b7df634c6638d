/*
 * A plain holder for one contact of one customer in a batch address-book insert.
 * CarrierService.updateMoxie fills one per distinct peer number from the operator call records. It
 * sets all three counters to 0 first and then adds to them call by call, so they are never null
 * when they reach the batch insert. The customer fields repeat the same values in every row of one
 * batch.
 */
package com.zensalor.microfinance.api.domain.batch;

/**
 * One address-book row of a batch insert: a contact of the customer with its call counts.
 */
public class AddressBookBatch {
    private Integer customerId;
    private String customerName;
    private String customerPhone;
    /**
     * Peer number taken from a call record; it is the key that groups calls into one contact.
     */
    private String contactNum;
    private String contactName;
    /**
     * Location of the first call with this peer; later calls do not change it.
     */
    private String contactRegion;
    /**
     * Count of every call with this peer, whatever its length.
     */
    private Integer contactTimes;
    /**
     * Count of only the calls that lasted at least 60 seconds.
     */
    private Integer effectiveContactTimes;
    /**
     * Total seconds of those effective calls. For durations 30, 60 and 125 this is 185, with 3
     * calls and 2 effective calls.
     */
    private Integer effectiveContactTime;

    public Integer getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Integer customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public String getContactNum() {
        return contactNum;
    }

    public void setContactNum(String contactNum) {
        this.contactNum = contactNum;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactRegion() {
        return contactRegion;
    }

    public void setContactRegion(String contactRegion) {
        this.contactRegion = contactRegion;
    }

    public Integer getContactTimes() {
        return contactTimes;
    }

    public void setContactTimes(Integer contactTimes) {
        this.contactTimes = contactTimes;
    }

    public Integer getEffectiveContactTimes() {
        return effectiveContactTimes;
    }

    public void setEffectiveContactTimes(Integer effectiveContactTimes) {
        this.effectiveContactTimes = effectiveContactTimes;
    }

    public Integer getEffectiveContactTime() {
        return effectiveContactTime;
    }

    public void setEffectiveContactTime(Integer effectiveContactTime) {
        this.effectiveContactTime = effectiveContactTime;
    }
}
