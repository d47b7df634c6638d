/*
 * Mutable bean holding five int counters, a list of per-phone counts and five string sets, each
 * with a plain getter and setter. No logic ties the fields together: nothing here keeps a counter
 * equal to the size of a set. Whoever fills the object must keep the counters and sets consistent.
 */
package com.zensalor.microfinance.moxie;

import java.util.List;
import java.util.Set;

public class VoiceCallAnalysis {

    /**
     * Pairs a phone string with an int count, which stay null and 0 until their setters are
     * called.
     */
    public static class PhoneCallCount {

        private String phone;

        private int count;

        public String getPhone() {

            return phone;
        }

        public void setPhone(String phone) {

            this.phone = phone;
        }

        public int getCount() {

            return count;
        }

        public void setCount(int count) {

            this.count = count;
        }
    }

    /**
     * Each int counter defaults to 0 and is stored apart from the sets below, so setting a set
     * never updates a counter.
     */
    private int dialedCount;

    private int dialedInContactCount;

    private int dialCount;

    private int dialInContactCount;

    private int callCount;

    /**
     * Null until set, and no getter creates an empty list, so readers should check for null.
     */
    private List<PhoneCallCount> phonesCallCount;

    /**
     * The sets start null, and each getter returns the stored reference itself, so changes made
     * through a returned set alter this object's state.
     */
    private Set<String> dialedPhoneSet;

    private Set<String> dialedPhoneInContactSet;

    private Set<String> dialPhoneSet;

    private Set<String> dialPhoneInContactSet;

    private Set<String> callPhoneSet;

    public int getDialedCount() {

        return dialedCount;
    }

    public void setDialedCount(int dialedCount) {

        this.dialedCount = dialedCount;
    }

    public int getDialedInContactCount() {

        return dialedInContactCount;
    }

    public void setDialedInContactCount(int dialedInContactCount) {

        this.dialedInContactCount = dialedInContactCount;
    }

    public int getDialCount() {

        return dialCount;
    }

    public void setDialCount(int dialCount) {

        this.dialCount = dialCount;
    }

    public int getDialInContactCount() {

        return dialInContactCount;
    }

    public void setDialInContactCount(int dialInContactCount) {

        this.dialInContactCount = dialInContactCount;
    }

    public int getCallCount() {

        return callCount;
    }

    public void setCallCount(int callCount) {

        this.callCount = callCount;
    }

    public List<PhoneCallCount> getPhonesCallCount() {

        return phonesCallCount;
    }

    public void setPhonesCallCount(List<PhoneCallCount> phonesCallCount) {

        this.phonesCallCount = phonesCallCount;
    }

    public Set<String> getDialedPhoneSet() {

        return dialedPhoneSet;
    }

    public void setDialedPhoneSet(Set<String> dialedPhoneSet) {

        this.dialedPhoneSet = dialedPhoneSet;
    }

    public Set<String> getDialedPhoneInContactSet() {

        return dialedPhoneInContactSet;
    }

    public void setDialedPhoneInContactSet(Set<String> dialedPhoneInContactSet) {

        this.dialedPhoneInContactSet = dialedPhoneInContactSet;
    }

    public Set<String> getDialPhoneSet() {

        return dialPhoneSet;
    }

    public void setDialPhoneSet(Set<String> dialPhoneSet) {

        this.dialPhoneSet = dialPhoneSet;
    }

    public Set<String> getDialPhoneInContactSet() {

        return dialPhoneInContactSet;
    }

    public void setDialPhoneInContactSet(Set<String> dialPhoneInContactSet) {

        this.dialPhoneInContactSet = dialPhoneInContactSet;
    }

    public Set<String> getCallPhoneSet() {

        return callPhoneSet;
    }

    public void setCallPhoneSet(Set<String> callPhoneSet) {

        this.callPhoneSet = callPhoneSet;
    }
}
