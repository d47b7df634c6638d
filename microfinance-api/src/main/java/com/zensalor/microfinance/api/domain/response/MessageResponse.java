/*
 * Holds one message shown to the user: a title, a remark, a type code, a status code and a date.
 * type and status are Integer codes with no meaning defined here. All five fields are objects, so
 * any of them left unset stays null.
 */
package com.zensalor.microfinance.api.domain.response;

import java.util.Date;

/**
 * One message (approval notice) of the user.
 */
public class MessageResponse {
    private String title;
    private String remark;
    private Integer type;
    private Integer status;
    private Date date;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
