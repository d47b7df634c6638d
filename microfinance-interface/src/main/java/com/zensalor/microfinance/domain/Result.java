/*
 * Carries the outcome of a call as a success flag, an optional message and an optional typed
 * payload, and is Serializable so it can cross a remote boundary. The static factories build the
 * common shapes: successes carry no message, and errors carry no data.
 */
package com.zensalor.microfinance.domain;

import java.io.Serializable;

/**
 * Outcome of a remote call: a success flag, a message and an optional payload.
 */
public class Result<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Boxed, so a Result made by the no-argument constructor and never set holds null here, not
     * false.
     */
    private Boolean success;
    private String message;
    private T data;

    public Result() {
    }

    public Result(Boolean success, String message, T data) {
        this.success = success;
        this.message = message;
        this.data = data;
    }

    public static <T> Result<T> SUCCESS() {
        return new Result<T>(true, null, null);
    }

    public static <T> Result<T> SUCCESS(T data) {
        return new Result<T>(true, null, data);
    }

    public static <T> Result<T> ERROR() {
        return new Result<T>(false, null, null);
    }

    public static <T> Result<T> ERROR(String message) {
        return new Result<T>(false, message, null);
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
