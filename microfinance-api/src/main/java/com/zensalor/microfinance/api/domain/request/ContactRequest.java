/*
 * Holds one emergency contact as three plain strings: name, mobile phone and relationship. Nothing
 * here checks their content. LoanManage takes either a list of these or a single one.
 */
package com.zensalor.microfinance.api.domain.request;

/**
 * An emergency contact as the app posts it.
 */
public class ContactRequest {
    private String name;
    private String mobilePhone;
    private String relationship;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }
}
