/*
 * Entry for a single bill cycle and level, holding four amounts (consume, income, turn-in and
 * turn-out), each paired with its own currency string, with a plain getter and setter per field.
 */
package com.zensalor.microfinance.moxie.alipay.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

public class AlipayYuebaoTradeInfo {
	@JsonProperty("mapping_id")
	private String mappingId;
	
	@JsonProperty("bill_cycle")
	private String billCycle;
	
	/**
	 * Kept as a string exactly as received, with no parsing or ordering applied.
	 */
	@JsonProperty("level")
	private String level;
	
	/**
	 * Amounts are BigDecimal references that stay null when the key is missing, so code summing
	 * them must check each one.
	 */
	@JsonProperty("consume_amount")
	private BigDecimal consumeAmount;
	
	/**
	 * Each currency key appends "currency" directly to its amount key with no underscore, so
	 * consume_amount pairs with consume_amountcurrency.
	 */
	@JsonProperty("consume_amountcurrency")
	private String consumeAmountCurrency;
	
	@JsonProperty("income_amount")
	private BigDecimal incomeAmount;
	
	@JsonProperty("income_amountcurrency")
	private String incomeAmountCurrency;

	@JsonProperty("turnin_amount")
	private BigDecimal turnInAmount;

	@JsonProperty("turnin_amountcurrency")
	private String turnInAmountCurrency;

	@JsonProperty("turnout_amount")
	private BigDecimal turnOutAmount;

	@JsonProperty("turnout_amountcurrency")
	private String turnOutAmountCurrency;
	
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
	
	public String getLevel() {
		return level;
	}
	
	public void setLevel(String level) {
		this.level = level;
	}
	
	public BigDecimal getConsumeAmount() {
		return consumeAmount;
	}
	
	public void setConsumeAmount(BigDecimal consumeAmount) {
		this.consumeAmount = consumeAmount;
	}
	
	public String getConsumeAmountCurrency() {
		return consumeAmountCurrency;
	}
	
	public void setConsumeAmountCurrency(String consumeAmountCurrency) {
		this.consumeAmountCurrency = consumeAmountCurrency;
	}
	
	public BigDecimal getIncomeAmount() {
		return incomeAmount;
	}
	
	public void setIncomeAmount(BigDecimal incomeAmount) {
		this.incomeAmount = incomeAmount;
	}
	
	public String getIncomeAmountCurrency() {
		return incomeAmountCurrency;
	}
	
	public void setIncomeAmountCurrency(String incomeAmountCurrency) {
		this.incomeAmountCurrency = incomeAmountCurrency;
	}

	public BigDecimal getTurnInAmount() {
		return turnInAmount;
	}

	public void setTurnInAmount(BigDecimal turnInAmount) {
		this.turnInAmount = turnInAmount;
	}

	public String getTurnInAmountCurrency() {
		return turnInAmountCurrency;
	}

	public void setTurnInAmountCurrency(String turnInAmountCurrency) {
		this.turnInAmountCurrency = turnInAmountCurrency;
	}

	public BigDecimal getTurnOutAmount() {
		return turnOutAmount;
	}

	public void setTurnOutAmount(BigDecimal turnOutAmount) {
		this.turnOutAmount = turnOutAmount;
	}

	public String getTurnOutAmountCurrency() {
		return turnOutAmountCurrency;
	}

	public void setTurnOutAmountCurrency(String turnOutAmountCurrency) {
		this.turnOutAmountCurrency = turnOutAmountCurrency;
	}
}
