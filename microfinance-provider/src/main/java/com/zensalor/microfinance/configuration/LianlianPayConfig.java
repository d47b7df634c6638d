/*
 * Holds payment account settings that Spring binds from properties under the "lianlian" prefix.
 * These are a map of named accounts plus two keys that pick the main account and the repayment
 * account. PaymentConfig reads this bean, treats the map keys as partner ids and fills each
 * account's blank fields with shared defaults.
 */
package com.zensalor.microfinance.configuration;

import java.util.HashMap;
import java.util.Map;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Component
@ConfigurationProperties(prefix = "lianlian")
public class LianlianPayConfig{
    /**
     * Key into pay naming the account that PaymentConfig copies into PaymentConstant. When it is
     * blank or matches no key, the first account iterated is used.
     */
    private String main;
    /**
     * Key into pay for repayments. getRepaymentLianlianMain falls back to the main account when
     * this is blank or names no entry.
     */
    private String repaymentMain;
    /**
     * Accounts keyed by partner id. It starts empty, so if no accounts are configured the map
     * stays empty and initPaymentConstant throws at startup.
     */
    private Map<String, LianlianPayMap> pay = new HashMap<>();

    public String getMain() {
        return main;
    }

    public void setMain(String main) {
        this.main = main;
    }

    public String getRepaymentMain() {
        return repaymentMain;
    }

    public void setRepaymentMain(String repaymentMain) {
        this.repaymentMain = repaymentMain;
    }

    public Map<String, LianlianPayMap> getPay() {
        return pay;
    }

    public void setPay(Map<String, LianlianPayMap> pay) {
        this.pay = pay;
    }

    /**
     * One account's settings. At startup, blank notifyUrl, busiPartner, paymentNotifyUrl and
     * publicKeyOnline are filled from lianpay.* defaults. businessPrivateKey and md5Key get no
     * default.
     */
    public static class LianlianPayMap{
        private String oidPartner;
        private String businessPrivateKey;
        private String md5Key;
        private String publicKeyOnline;
        private String busiPartner;
        private String notifyUrl;
        private String paymentNotifyUrl;

        public String getOidPartner() {
            return oidPartner;
        }

        public void setOidPartner(String oidPartner) {
            this.oidPartner = oidPartner;
        }

        public String getBusinessPrivateKey() {
            return businessPrivateKey;
        }

        public void setBusinessPrivateKey(String businessPrivateKey) {
            this.businessPrivateKey = businessPrivateKey;
        }

        public String getMd5Key() {
            return md5Key;
        }

        public void setMd5Key(String md5Key) {
            this.md5Key = md5Key;
        }

        public String getPublicKeyOnline() {
            return publicKeyOnline;
        }

        public void setPublicKeyOnline(String publicKeyOnline) {
            this.publicKeyOnline = publicKeyOnline;
        }

        public String getBusiPartner() {
            return busiPartner;
        }

        public void setBusiPartner(String busiPartner) {
            this.busiPartner = busiPartner;
        }

        public String getNotifyUrl() {
            return notifyUrl;
        }

        public void setNotifyUrl(String notifyUrl) {
            this.notifyUrl = notifyUrl;
        }

        public String getPaymentNotifyUrl() {
            return paymentNotifyUrl;
        }

        public void setPaymentNotifyUrl(String paymentNotifyUrl) {
            this.paymentNotifyUrl = paymentNotifyUrl;
        }
    }
}
