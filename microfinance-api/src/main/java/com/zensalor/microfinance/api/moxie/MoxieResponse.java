package com.zensalor.microfinance.api.moxie;

/**
 * The body the api answers Moxie's notices with (status 201).
 */
public class MoxieResponse {

    private String message = "success";

    public String getMessage() {
        return message;
    }
}
