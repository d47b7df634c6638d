package com.zensalor.microfinance.api.domain.response;

/**
 * Answer of a login: the access token and the user id.
 */
public class LoginResponse {
    private String token;
    private Integer uid;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Integer getUid() {
        return uid;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }
}
