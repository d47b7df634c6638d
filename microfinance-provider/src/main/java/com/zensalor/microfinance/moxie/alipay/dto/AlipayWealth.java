/*
 * Holds one set of balance figures tagged with mapping_id, with a plain getter and setter for each
 * field.
 */
package com.zensalor.microfinance.moxie.alipay.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AlipayWealth {

	@JsonProperty("mapping_id")
	private String mappingId;

	private long yue;

	private long yeb;

	private long zcb;

	private long fund;

	private long cjb;

	private long taolicai;

	/**
	 * Renamed to the huabai_limit key; as a long it cannot hold a fractional value, unlike the
	 * BigDecimal amounts in the other DTOs.
	 */
	@JsonProperty("huabai_limit")
	private long huabaiLimit;

	public String getMappingId() {
		return mappingId;
	}

	public void setMappingId(String mappingId) {
		this.mappingId = mappingId;
	}

	public long getYue() {
		return yue;
	}

	public void setYue(long yue) {
		this.yue = yue;
	}

	public long getYeb() {
		return yeb;
	}

	public void setYeb(long yeb) {
		this.yeb = yeb;
	}

	public long getZcb() {
		return zcb;
	}

	public void setZcb(long zcb) {
		this.zcb = zcb;
	}

	public long getFund() {
		return fund;
	}

	public void setFund(long fund) {
		this.fund = fund;
	}

	public long getCjb() {
		return cjb;
	}

	public void setCjb(long cjb) {
		this.cjb = cjb;
	}

	public long getTaolicai() {
		return taolicai;
	}

	public void setTaolicai(long taolicai) {
		this.taolicai = taolicai;
	}

	public long getHuabaiLimit() {
		return huabaiLimit;
	}

	public void setHuabaiLimit(long huabaiLimit) {
		this.huabaiLimit = huabaiLimit;
	}
}
