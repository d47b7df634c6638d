/*
 * Integer codes for Access values, matched by the request interceptor.
 */
package com.zensalor.microfinance.api.annotations;

public interface AccessEnums {
    int LOGIN = 1;
    int RELOGIN = 2;
    int RISK = 3;
}
