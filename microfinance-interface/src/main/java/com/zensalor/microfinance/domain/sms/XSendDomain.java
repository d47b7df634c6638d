package com.zensalor.microfinance.domain.sms;

import java.io.Serializable;
import java.util.Map;

/**
 * One recipient of a Submail multixsend: the mobile and its template variables.
 */
public class XSendDomain implements Serializable {
    private static final long serialVersionUID = 1L;

    private String to;
    private Map<String,Object> vars;

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public Map<String,Object> getVars() {
        return vars;
    }

    public void setVars(Map<String,Object> vars) {
        this.vars = vars;
    }
}
