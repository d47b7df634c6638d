/*
 * Binds the id card verification callback: an order id, a signature and its time, the identity
 * fields read from the card, the verification outcome and reason, and four photos. Every field is
 * a String with a plain getter and setter. The snake_case field names let the callback's JSON keys
 * bind by name.
 */
package com.zensalor.microfinance.domain.udcredit;

import java.io.Serializable;

/**
 * Id card (face) verification callback posted by udcredit; field names follow its JSON.
 */
public class IDCardRequest implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The only field that ties a callback back to its order.
     */
    private String partner_order_id;
    private String sign;
    /**
     * Kept as text and not parsed into a date.
     */
    private String sign_time;
    private String id_name;
    /**
     * Kept as text, so any letters or leading zeros in the id number survive unchanged.
     */
    private String id_number;
    private String address;
    /**
     * A String, not a number, so any arithmetic on the age needs parsing first; a value that is
     * not numeric is stored as it came.
     */
    private String age;
    private String gender;
    private String nation;
    /**
     * Held as a single String, not as a pair of dates.
     */
    private String validity_period;
    /**
     * verify_status and auth_result are separate Strings, and this bean sets no rule linking them,
     * so each must be read on its own.
     */
    private String verify_status;
    private String auth_result;
    private String fail_reason;
    /**
     * Photos are held as Strings, not byte arrays, so whatever form the callback sends them in is
     * kept unchanged.
     */
    private String idcard_front_photo;
    private String idcard_back_photo;
    private String idcard_portrait_photo;
    private String living_photo;

    public String getPartner_order_id() {
        return partner_order_id;
    }

    public void setPartner_order_id(String partner_order_id) {
        this.partner_order_id = partner_order_id;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSign_time() {
        return sign_time;
    }

    public void setSign_time(String sign_time) {
        this.sign_time = sign_time;
    }

    public String getId_name() {
        return id_name;
    }

    public void setId_name(String id_name) {
        this.id_name = id_name;
    }

    public String getId_number() {
        return id_number;
    }

    public void setId_number(String id_number) {
        this.id_number = id_number;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getValidity_period() {
        return validity_period;
    }

    public void setValidity_period(String validity_period) {
        this.validity_period = validity_period;
    }

    public String getVerify_status() {
        return verify_status;
    }

    public void setVerify_status(String verify_status) {
        this.verify_status = verify_status;
    }

    public String getAuth_result() {
        return auth_result;
    }

    public void setAuth_result(String auth_result) {
        this.auth_result = auth_result;
    }

    public String getFail_reason() {
        return fail_reason;
    }

    public void setFail_reason(String fail_reason) {
        this.fail_reason = fail_reason;
    }

    public String getIdcard_front_photo() {
        return idcard_front_photo;
    }

    public void setIdcard_front_photo(String idcard_front_photo) {
        this.idcard_front_photo = idcard_front_photo;
    }

    public String getIdcard_back_photo() {
        return idcard_back_photo;
    }

    public void setIdcard_back_photo(String idcard_back_photo) {
        this.idcard_back_photo = idcard_back_photo;
    }

    public String getIdcard_portrait_photo() {
        return idcard_portrait_photo;
    }

    public void setIdcard_portrait_photo(String idcard_portrait_photo) {
        this.idcard_portrait_photo = idcard_portrait_photo;
    }

    public String getLiving_photo() {
        return living_photo;
    }

    public void setLiving_photo(String living_photo) {
        this.living_photo = living_photo;
    }
}
