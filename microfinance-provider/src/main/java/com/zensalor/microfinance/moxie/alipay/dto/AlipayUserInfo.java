/*
 * Jackson fills this bean from a Moxie JSON object through its fields. @JsonProperty maps the
 * snake_case keys, and keys that match a field name map directly; the accessors only read and
 * write the fields.
 */
package com.zensalor.microfinance.moxie.alipay.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Moxie's Alipay base info of a task: the account holder's profile.
 */
public class AlipayUserInfo {

	@JsonProperty("mapping_id")
	private String mappingId;

	@JsonProperty("alipay_userid")
	private String alipayUserId;

	@JsonProperty("user_name")
	private String userName;

	private String gender;

	/**
	 * This is a primitive, so a missing or null certified key leaves it false rather than null.
	 */
	private boolean certified;

	/**
	 * The JSON key idcard_number lands in cardNumber, and getCardNumber returns it.
	 */
	@JsonProperty("idcard_number")
	private String cardNumber;

	private String email;

	@JsonProperty("phone_number")
	private String phoneNumber;

	@JsonProperty("taobao_id")
	private String taobaoId;

	/**
	 * The time is kept as the raw string from the JSON with no date parsing, so callers must parse
	 * its format themselves.
	 */
	@JsonProperty("register_time")
	private String registerTime;

	public String getMappingId() {
		return mappingId;
	}

	public void setMappingId(String mappingId) {
		this.mappingId = mappingId;
	}

	public String getAlipayUserId() {
		return alipayUserId;
	}

	public void setAlipayUserId(String alipayUserId) {
		this.alipayUserId = alipayUserId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public boolean isCertified() {
		return certified;
	}

	public void setCertified(boolean certified) {
		this.certified = certified;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getTaobaoId() {
		return taobaoId;
	}

	public void setTaobaoId(String taobaoId) {
		this.taobaoId = taobaoId;
	}

	public String getRegisterTime() {
		return registerTime;
	}

	public void setRegisterTime(String registerTime) {
		this.registerTime = registerTime;
	}
}
