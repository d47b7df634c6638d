/*
 * Holds a user's numeric id and name as a Serializable bean with getters and setters; both fields
 * start null until set.
 */
package com.zensalor.microfinance.domain;

import java.io.Serializable;

/**
 * A user as returned by TestService.getUser.
 */
public class UserDomain implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A boxed Integer, so an unset id reads as null rather than 0.
     */
    private Integer userId;
    private String userName;

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
