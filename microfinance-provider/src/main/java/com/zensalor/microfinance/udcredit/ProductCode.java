/*
 * Holds fixed product code strings, one per verification kind: real-name, bank card three- and
 * four-element, and mobile.
 */
package com.zensalor.microfinance.udcredit;

public interface ProductCode {

    /**
     * 实名认证
     */
    public static String REALNAME_VERIFIY = "O1001S0201";

    /**
     * 银行卡三要素
     */
    public static String BANK_VERIFIY_OF_THREE = "O1001S0302";

    /**
     * 银行卡四要素
     */
    public static String BANK_VERIFIY_OF_FOUR = "O1001S0401";

    /**
     * 手机验证
     */
    public static String MOBILE_VERIFIY = "O1001J0301";

}
