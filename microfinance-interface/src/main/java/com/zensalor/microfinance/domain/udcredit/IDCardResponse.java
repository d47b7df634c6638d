/*
 * Holds the reply to an id card callback as a code and a message. Both are Strings with plain
 * getters and setters, so the code is compared as text.
 */
package com.zensalor.microfinance.domain.udcredit;

import java.io.Serializable;

/**
 * Answer to the id card callback: code "1" received, "0" rejected.
 */
public class IDCardResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
