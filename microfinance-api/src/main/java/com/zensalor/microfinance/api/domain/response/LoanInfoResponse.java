/*
 * Describes one loan order for the client: order number, amount, term in days, fee, status code
 * and its display name, failure reason, borrowing period text, overdue days, late fees and key
 * timestamps. It also holds a list of Repayment entries, each pairing a type and its name with an
 * amount. Every field has a plain getter and setter.
 */
package com.zensalor.microfinance.api.domain.response;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.List;

public class LoanInfoResponse {
	@ApiModelProperty("定单号")
	private String orderNo;
	@ApiModelProperty("借款金额")
	private double money;
	@ApiModelProperty("周期（天）")
	private int cycle;
	/**
	 * Date fields are mutable and kept by reference; a getter returns the same object, so changing
	 * it changes this response.
	 */
	@ApiModelProperty("提交时间")
	private Date submitTime;
	@ApiModelProperty("手续费")
	private double poundage;
	/**
	 * The class has no mapping from the tag code to its text, so tagName must be set alongside
	 * tag.
	 */
	@ApiModelProperty("状态")
	private int tag;
	@ApiModelProperty("状态名称")
	private String tagName;
	@ApiModelProperty("失败原因")
	private String fail;
	/**
	 * Per its annotation, borrowTime is preformatted text with a start and an end joined as A-B,
	 * unlike the Date fields.
	 */
	@ApiModelProperty("借款时间 A-B")
	private String borrowTime;
	/**
	 * The overdue day count is an int and stays 0 when never set.
	 */
	@ApiModelProperty("逾期天数")
	private int overdue;
	@ApiModelProperty("滞纳金")
	private double lateFees;
	@ApiModelProperty("发放时间")
	private Date releaseTime;
	@ApiModelProperty("还款时间")
	private Date repaymentTime;
	@ApiModelProperty("还款方式")
	private List<Repayment> repayments;
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public double getMoney() {
		return money;
	}
	public void setMoney(double money) {
		this.money = money;
	}
	public int getCycle() {
		return cycle;
	}
	public void setCycle(int cycle) {
		this.cycle = cycle;
	}
	public Date getSubmitTime() {
		return submitTime;
	}
	public void setSubmitTime(Date submitTime) {
		this.submitTime = submitTime;
	}
	public double getPoundage() {
		return poundage;
	}
	public void setPoundage(double poundage) {
		this.poundage = poundage;
	}
	public int getTag() {
		return tag;
	}
	public void setTag(int tag) {
		this.tag = tag;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public String getFail() {
		return fail;
	}
	public void setFail(String fail) {
		this.fail = fail;
	}
	public String getBorrowTime() {
		return borrowTime;
	}
	public void setBorrowTime(String borrowTime) {
		this.borrowTime = borrowTime;
	}
	public int getOverdue() {
		return overdue;
	}
	public void setOverdue(int overdue) {
		this.overdue = overdue;
	}
	public double getLateFees() {
		return lateFees;
	}
	public void setLateFees(double lateFees) {
		this.lateFees = lateFees;
	}
	public Date getReleaseTime() {
		return releaseTime;
	}
	public void setReleaseTime(Date releaseTime) {
		this.releaseTime = releaseTime;
	}
	public Date getRepaymentTime() {
		return repaymentTime;
	}
	public void setRepaymentTime(Date repaymentTime) {
		this.repaymentTime = repaymentTime;
	}
	public List<Repayment> getRepayments() {
		return repayments;
	}
	public void setRepayments(List<Repayment> repayments) {
		this.repayments = repayments;
	}



	/**
	 * Repayment's type is an Integer, so an absent type stays null, while money defaults to 0.0.
	 */
	public static class Repayment {

		@ApiModelProperty("还款类型")
		private Integer type;
		@ApiModelProperty("还款类型名称")
		private String typeName;
		@ApiModelProperty("还款金额")
		private double money;

		public Integer getType() {
			return type;
		}
		public void setType(Integer type) {
			this.type = type;
		}
		public String getTypeName() {
			return typeName;
		}
		public void setTypeName(String typeName) {
			this.typeName = typeName;
		}
		public double getMoney() {
			return money;
		}
		public void setMoney(double money) {
			this.money = money;
		}
	}
}
