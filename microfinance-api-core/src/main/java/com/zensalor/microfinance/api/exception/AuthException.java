package com.zensalor.microfinance.api.exception;

/**
 * A certification step refused; the message is shown to the user.
 */
public class AuthException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public AuthException(String message) {
        super(message);
    }
}
