package com.zensalor.microfinance.lianpay;

public interface Constants{
    /**
     * 金额元
     */
    double MONEY_TEST = 0.01;
    /**
     判断报文包含的为测试的元还是分：
     a)  Key里含关键字则按照元为单位处理；
     b)  Key里不含关键字则按照分为单位处理；
     */
    String MONEY_KEY = "65c701d97544f8cfc08f9193bfa6096d";
}
