/*
 * Holds one user's verification state returned to clients: a status code each for card, bank,
 * alipay and operator verification, whether alipay review is automatic, and the blacklist flag
 * with its message and link. Plain getters and setters expose each field.
 */
package com.zensalor.microfinance.api.domain.response;

import io.swagger.annotations.ApiModelProperty;

public class CenterResponse {
	@ApiModelProperty("0未申请，1认证中，2认证通过，3不通过")
	private int cardAuth;
	@ApiModelProperty("0未申请，1认证中，2认证通过，3不通过")
	private int bankAuth;
	@ApiModelProperty("0未申请，1认证中，2认证通过，3不通过")
	private int alipayAuth;
	@ApiModelProperty("支付宝是否自动审核")
	private boolean alipayAuto;
	@ApiModelProperty("0未申请，1认证中，2认证通过，3不通过")
	private int operatorAuth;
	@ApiModelProperty("是否黑名单")
	private boolean hasBlack;
	@ApiModelProperty("风控提示消息")
	private String blackMessage;
	@ApiModelProperty("风控跳转链接")
	private String blackUrl;
	public int getCardAuth() {
		return cardAuth;
	}
	public void setCardAuth(int cardAuth) {
		this.cardAuth = cardAuth;
	}
	public int getBankAuth() {
		return bankAuth;
	}
	public void setBankAuth(int bankAuth) {
		this.bankAuth = bankAuth;
	}
	public int getAlipayAuth() {
		return alipayAuth;
	}
	public void setAlipayAuth(int alipayAuth) {
		this.alipayAuth = alipayAuth;
	}
	public boolean isAlipayAuto() {
		return alipayAuto;
	}
	public void setAlipayAuto(boolean alipayAuto) {
		this.alipayAuto = alipayAuto;
	}
	public int getOperatorAuth() {
		return operatorAuth;
	}
	public void setOperatorAuth(int operatorAuth) {
		this.operatorAuth = operatorAuth;
	}
	/**
	 * The boolean getters use the is prefix, so the bean property names are hasBlack and
	 * alipayAuto.
	 */
	public boolean isHasBlack() {
		return hasBlack;
	}
	public void setHasBlack(boolean hasBlack) {
		this.hasBlack = hasBlack;
	}
	public String getBlackMessage() {
		return blackMessage;
	}
	public void setBlackMessage(String blackMessage) {
		this.blackMessage = blackMessage;
	}
	public String getBlackUrl() {
		return blackUrl;
	}
	public void setBlackUrl(String blackUrl) {
		this.blackUrl = blackUrl;
	}

}
