/*
 * Record for one category entry, in which @JsonProperty maps each snake_case JSON key to a
 * camelCase field, with a getter and setter per field.
 */
package com.zensalor.microfinance.moxie.alipay.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

public class AlipayTradeCategory {
	
	@JsonProperty("mapping_id")
	private String mappingId;

	@JsonProperty("bill_cycle")
	private String billCycle;
	
	@JsonProperty("trade_direct")
	private String tradeDirect;

	@JsonProperty("category_type")
	private String categoryType;

	/**
	 * BigDecimal keeps the amount exact, while its currency arrives as a separate string under
	 * category_amountcurrency, which has no underscore before "currency".
	 */
	@JsonProperty("category_amount")
	private BigDecimal categoryAmount;
	
	@JsonProperty("category_amountcurrency")
	private String categoryAmountCurrency;
	
	/**
	 * Primitive int, so when the key is absent the field stays 0, and zero cannot be told apart
	 * from absent.
	 */
	@JsonProperty("category_count")
	private int categoryCount;
	
	/**
	 * Held as a string rather than a number, so no arithmetic or rounding is applied to it here.
	 */
	@JsonProperty("category_percent")
	private String categoryPercent;

	public String getMappingId() {
		return mappingId;
	}

	public void setMappingId(String mappingId) {
		this.mappingId = mappingId;
	}

	public String getBillCycle() {
		return billCycle;
	}

	public void setBillCycle(String billCycle) {
		this.billCycle = billCycle;
	}

	public String getTradeDirect() {
		return tradeDirect;
	}

	public void setTradeDirect(String tradeDirect) {
		this.tradeDirect = tradeDirect;
	}

	public String getCategoryType() {
		return categoryType;
	}

	public void setCategoryType(String categoryType) {
		this.categoryType = categoryType;
	}

	public BigDecimal getCategoryAmount() {
		return categoryAmount;
	}

	public void setCategoryAmount(BigDecimal categoryAmount) {
		this.categoryAmount = categoryAmount;
	}

	public String getCategoryAmountCurrency() {
		return categoryAmountCurrency;
	}

	public void setCategoryAmountCurrency(String categoryAmountCurrency) {
		this.categoryAmountCurrency = categoryAmountCurrency;
	}

	public int getCategoryCount() {
		return categoryCount;
	}

	public void setCategoryCount(int categoryCount) {
		this.categoryCount = categoryCount;
	}

	public String getCategoryPercent() {
		return categoryPercent;
	}

	public void setCategoryPercent(String categoryPercent) {
		this.categoryPercent = categoryPercent;
	}
}
