/*
 * Mirrors the nested answer of the bank card check: a Header with the return code and message, and
 * a Body with the status, bank name, card type and a message. Both parts are static nested classes
 * that are Serializable on their own, so the whole tree can be bound from JSON and sent across
 * services. Either part is null until it is set.
 */
package com.zensalor.microfinance.domain.udcredit;

import java.io.Serializable;

/**
 * Answer of the udcredit bank card check: a header with the return code and a body with the
 * verdict ("1" passed) and the card's bank and type.
 */
public class BankCardResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private Header header;
    private Body body;

    public Header getHeader() {
        return header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    /**
     * Static, so a Header can be created without an outer BankCardResponse instance, as bean
     * binding needs.
     */
    public static class Header implements Serializable {
        private static final long serialVersionUID = 1L;

        private String ret_code;
        private String ret_msg;

        public String getRet_code() {
            return ret_code;
        }

        public void setRet_code(String ret_code) {
            this.ret_code = ret_code;
        }

        public String getRet_msg() {
            return ret_msg;
        }

        public void setRet_msg(String ret_msg) {
            this.ret_msg = ret_msg;
        }
    }

    /**
     * Like Header, this is static and Serializable. Every field is a String, so status is compared
     * as text, not as a number.
     */
    public static class Body implements Serializable {
        private static final long serialVersionUID = 1L;

        private String status;
        private String bank_name;
        private String card_type;
        /**
         * Separate from the header's ret_msg, so one reply can carry two messages.
         */
        private String message;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getBank_name() {
            return bank_name;
        }

        public void setBank_name(String bank_name) {
            this.bank_name = bank_name;
        }

        public String getCard_type() {
            return card_type;
        }

        public void setCard_type(String card_type) {
            this.card_type = card_type;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
