package com.zensalor.microfinance.api.domain;

/**
 * The user an access token stands for: the customer id and the login time it was issued at
 * (milliseconds). Id 0 is a visitor.
 */
public class LoginUser {

    private Integer id;
    private Long lastTime;

    public LoginUser() {
    }

    public LoginUser(Integer id, Long lastTime) {
        this.id = id;
        this.lastTime = lastTime;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Long getLastTime() {
        return lastTime;
    }

    public void setLastTime(Long lastTime) {
        this.lastTime = lastTime;
    }
}
