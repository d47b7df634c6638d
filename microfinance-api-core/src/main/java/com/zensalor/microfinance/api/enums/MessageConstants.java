/*
 * Holds user-facing message texts and MAX_AUTH_COUNT, the daily authentication cap of 3, which the
 * text of MAX_AUTH_MESSAGE also states.
 */
package com.zensalor.microfinance.api.enums;

public interface MessageConstants {
    String RISK_MESSAGE = "抱歉，您不符合我司贷款条件，您可以尝试去其他平台借款";
    String MAX_AUTH_MESSAGE = "每个认证每天最多3次认证机会，请明天再来尝试";
    Integer MAX_AUTH_COUNT = 3;
    String SYSTEM_ERROR_MESSAGE = "系统错误，请稍后再试";
    String CARRIER_UNPASS_MESSAGE = "运营商认证不通过";

    String RISK_URL = "http://www.baidu.com";

}
