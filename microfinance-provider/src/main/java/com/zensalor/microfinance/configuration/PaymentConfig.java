/*
 * Chooses the main payment account at startup and offers lookups over the configured accounts.
 * initPaymentConstant runs as a bean factory method when the context starts. It walks every
 * account in LianlianPayConfig, fills blank fields in place from the lianpay.* properties, picks
 * one account and copies its values into PaymentConstant's static fields. getLianlianMain and
 * getRepaymentLianlianMain look accounts up by PaymentConstant.OID_PARTNER, so they return the
 * intended account only after that step has run.
 */
package com.zensalor.microfinance.configuration;

import com.zensalor.microfinance.lianpay.enums.PaymentConstant;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.util.StringUtils;

@Configuration
@ConfigurationProperties(prefix = "lianpay")
public class PaymentConfig{

    private static Logger logger = LoggerFactory.getLogger(PaymentConfig.class);
    /**
     * Shared defaults taken from lianpay.* keys. The placeholders have no fallback value, so each
     * key must be present for this bean to be created.
     */
    @Value("${lianpay.public_key_online}")
    private String publicKeyOnline;
    @Value("${lianpay.busi_partner}")
    private String busiPartner;
    @Value("${lianpay.notify_url}")
    private String notifyUrl;
    @Value("${lianpay.payment_notify_url}")
    private String paymentNotifyUrl;

    @Autowired
    private LianlianPayConfig lianlianPayConfig;

    /**
     * Declared as a bean only so that it runs once while the context starts. The real work is the
     * side effect on the accounts and on PaymentConstant.
     */
    @Bean
    public int initPaymentConstant(){
        logger.info("init payment constant");
        LianlianPayConfig.LianlianPayMap lianlianPayMap = null;
        for(Map.Entry<String, LianlianPayConfig.LianlianPayMap> entry: lianlianPayConfig.getPay().entrySet()){
            String oidPartner = entry.getKey();
            LianlianPayConfig.LianlianPayMap account = entry.getValue();
            // The map key becomes the partner id, replacing any oidPartner given in the
            // properties.
            account.setOidPartner(oidPartner);
            if(StringUtils.isEmpty(account.getNotifyUrl())){
                account.setNotifyUrl(notifyUrl);
            }
            if(StringUtils.isEmpty(account.getBusiPartner())){
                account.setBusiPartner(busiPartner);
            }
            if(StringUtils.isEmpty(account.getPaymentNotifyUrl())){
                account.setPaymentNotifyUrl(paymentNotifyUrl);
            }
            if(StringUtils.isEmpty(account.getPublicKeyOnline())){
                account.setPublicKeyOnline(publicKeyOnline);
            }
            // The first entry iterated is taken, and it is replaced only by the entry whose key
            // equals main. For example, keys A and B with main=B give B; with main blank, the
            // result is whichever key the map yields first.
            if(lianlianPayMap == null){
                lianlianPayMap = account;
            }else if(!StringUtils.isEmpty(lianlianPayConfig.getMain()) && lianlianPayConfig.getMain().equals(oidPartner)){
                lianlianPayMap = account;
            }
        }
        // An empty pay map stops startup instead of leaving PaymentConstant unset.
        if(lianlianPayMap == null){
            throw new RuntimeException("lianlian config is empty");
        }
        // Publishes the chosen account into static fields. getLianlianMain later finds it again
        // through OID_PARTNER.
        PaymentConstant.OID_PARTNER = lianlianPayMap.getOidPartner();
        PaymentConstant.BUSINESS_PRIVATE_KEY = lianlianPayMap.getBusinessPrivateKey();
        PaymentConstant.MD5_KEY = lianlianPayMap.getMd5Key();
        PaymentConstant.PUBLIC_KEY_ONLINE = lianlianPayMap.getPublicKeyOnline();
        PaymentConstant.BUSI_PARTNER = lianlianPayMap.getBusiPartner();
        PaymentConstant.NOTIFY_URL = lianlianPayMap.getNotifyUrl();
        PaymentConstant.PAYMENT_NOTIFY_URL = lianlianPayMap.getPaymentNotifyUrl();
        return 1;
    }

    /**
     * Returns null when no account has this key.
     */
    public LianlianPayConfig.LianlianPayMap getLianlianPayMap(String oidPartner){
        if(lianlianPayConfig.getPay().containsKey(oidPartner)){
            return lianlianPayConfig.getPay().get(oidPartner);
        }
        return null;
    }

    public LianlianPayConfig.LianlianPayMap getLianlianMain(){
        return getLianlianPayMap(PaymentConstant.OID_PARTNER);
    }

    public LianlianPayConfig.LianlianPayMap getRepaymentLianlianMain(){
        String repaymentMain = lianlianPayConfig.getRepaymentMain();
        // Falls back to the main account when repaymentMain is blank or names no configured
        // account.
        if(StringUtils.isEmpty(repaymentMain) || !lianlianPayConfig.getPay().containsKey(repaymentMain)){
            return getLianlianMain();
        }
        return getLianlianPayMap(repaymentMain);
    }

    public List<LianlianPayConfig.LianlianPayMap> getLianlianAccounts(){
        // Returns a new list, so changing it leaves the map untouched, but the account objects in
        // it are the same shared instances.
        return Lists.newArrayList(lianlianPayConfig.getPay().values());
    }
}
