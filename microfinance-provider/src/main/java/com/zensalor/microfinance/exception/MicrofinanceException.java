/*
 * Wraps a failure in an unchecked exception that also carries an int code.
 */
package com.zensalor.microfinance.exception;

/**
 * Unchecked failure of a platform operation, with a numeric code.
 */
public class MicrofinanceException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * Stays 0 when the message-only constructor is used, so that case cannot be told apart from an
     * explicit code of 0.
     */
    private int code;

    public MicrofinanceException(String message) {
        super(message);
    }

    public MicrofinanceException(int code, String message) {
        super(message);
        this.code = code;
    }

    public MicrofinanceException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
