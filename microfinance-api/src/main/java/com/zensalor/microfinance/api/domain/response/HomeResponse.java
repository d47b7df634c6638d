/*
 * Serializable holder for the home screen: the banner list, the login, certification and contact
 * flags, the three credit amounts and the blacklist notice, each with a plain getter and setter.
 * Banner pairs an image address with a link.
 */
package com.zensalor.microfinance.api.domain.response;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and any field
 * change alters it for previously serialised data.
 */
public class HomeResponse implements Serializable{

	private List<Banner> banners;
	@ApiModelProperty("是否登陆")
	private boolean hasLogin;
	@ApiModelProperty("是否通过认证")
	private boolean hasCertify;
	@ApiModelProperty("是否填写紧急联系人")
	private boolean hasContacs;
	/**
	 * The credit limit, used amount and remaining amount are set separately; this class does not
	 * derive surplusCredits from the other two, so any relation between them, such as 1000 and 300
	 * with 700, comes from whoever fills them.
	 */
	@ApiModelProperty("信用额度")
	private double credits;
	@ApiModelProperty("已使用额度")
	private double useCredits;
	@ApiModelProperty("剩余额度")
	private double surplusCredits;
	@ApiModelProperty("是否黑名单")
	private boolean hasBlack;
	@ApiModelProperty("黑名单时提示信息")
	private String blackMessage;
	@ApiModelProperty("黑名单时提示信息")
	private String blackUrl;
	public List<Banner> getBanners() {
		return banners;
	}

	public void setBanners(List<Banner> banners) {
		this.banners = banners;
	}

	public boolean isHasLogin() {
		return hasLogin;
	}

	public void setHasLogin(boolean hasLogin) {
		this.hasLogin = hasLogin;
	}

	public boolean isHasCertify() {
		return hasCertify;
	}

	public void setHasCertify(boolean hasCertify) {
		this.hasCertify = hasCertify;
	}

	public boolean isHasContacs() {
		return hasContacs;
	}

	public void setHasContacs(boolean hasContacs) {
		this.hasContacs = hasContacs;
	}

	public double getCredits() {
		return credits;
	}

	public void setCredits(double credits) {
		this.credits = credits;
	}

	public double getUseCredits() {
		return useCredits;
	}

	public void setUseCredits(double useCredits) {
		this.useCredits = useCredits;
	}

	public double getSurplusCredits() {
		return surplusCredits;
	}

	public void setSurplusCredits(double surplusCredits) {
		this.surplusCredits = surplusCredits;
	}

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

	/**
	 * Banner is static nested, so it can be created and bound without an enclosing HomeResponse
	 * instance.
	 */
	public static class Banner {
		private String imgUrl;
		private String url;

		public String getImgUrl() {
			return imgUrl;
		}

		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
