/*
 * Wraps every api answer in one shape: a success flag, a message and data. The static factories
 * set the flag, and any part they are not given stays null.
 */
package com.zensalor.microfinance.api.domain;

/**
 * The api's answer: a success flag, a message for the user and the data.
 */
public class Response {

    private boolean success;
    private String message;
    private Object data;

    /**
     * The no-argument constructor leaves success false and both message and data null.
     */
    public Response() {
    }

    public Response(boolean success, String message, Object data) {
        this.success = success;
        this.message = message;
        this.data = data;
    }

    public static Response SUCCESS() {
        return new Response(true, null, null);
    }

    public static Response SUCCESS(Object data) {
        return new Response(true, null, data);
    }

    public static Response SUCCESS(Object data, String message) {
        return new Response(true, message, data);
    }

    /**
     * An error carries only its message; data stays null, so callers must check success before
     * reading data.
     */
    public static Response ERROR(String message) {
        return new Response(false, message, null);
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }
}
