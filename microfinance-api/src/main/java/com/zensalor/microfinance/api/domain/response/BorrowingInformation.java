package com.zensalor.microfinance.api.domain.response;

import java.util.List;

/**
 * Borrowing records of a mobile on other platforms (maomaorisk answer).
 */
public class BorrowingInformation {
    private List<Object> body;

    public List<Object> getBody() {
        return body;
    }

    public void setBody(List<Object> body) {
        this.body = body;
    }
}
