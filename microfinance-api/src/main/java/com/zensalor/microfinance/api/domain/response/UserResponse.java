/*
 * Holds the user's avatar URL, mobile phone and a login flag. A new object starts with both
 * strings null and the flag false until they are set.
 */
package com.zensalor.microfinance.api.domain.response;

/**
 * The user's own info; hasLogin is false for a visitor.
 */
public class UserResponse {

    private String avatarUrl;
    private String mobilePhone;
    private boolean hasLogin;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    /**
     * The getter name is built from the boolean field as isHasLogin, so a bean-based JSON mapper
     * exposes the property as hasLogin.
     */
    public boolean isHasLogin() {
        return hasLogin;
    }

    public void setHasLogin(boolean hasLogin) {
        this.hasLogin = hasLogin;
    }
}
