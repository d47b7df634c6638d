/*
 * Holds one row of the user's loan list: an id, an amount, a tag code with its display name, a
 * date, the time limit as text and an overdue count. tag and tagName are set separately, so
 * nothing here keeps them matching.
 */
package com.zensalor.microfinance.api.domain.response;

import java.util.Date;

/**
 * One loan of the user's loan list.
 */
public class LoanResponse {
    private Integer id;
    private double money;
    private Integer tag;
    private String tagName;
    private Date date;
    /**
     * timeLimit is free text, not a date, so it is passed on exactly as the filler wrote it.
     */
    private String timeLimit;
    /**
     * overdue is a primitive int, so a row that never sets it reports 0 rather than null.
     */
    private int overdue;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public Integer getTag() {
        return tag;
    }

    public void setTag(Integer tag) {
        this.tag = tag;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getTimeLimit() {
        return timeLimit;
    }

    public void setTimeLimit(String timeLimit) {
        this.timeLimit = timeLimit;
    }

    public int getOverdue() {
        return overdue;
    }

    public void setOverdue(int overdue) {
        this.overdue = overdue;
    }
}
