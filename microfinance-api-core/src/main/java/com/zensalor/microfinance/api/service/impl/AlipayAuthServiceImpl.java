/*
 * Keeps one Alipay authorisation row per customer and decides whether it passes. The update
 * methods write partial data into the customer's row whose status is above DELETE, and they insert
 * a new row when none exists. analysisAlipay first calls the external baseinfo and wealth fetches,
 * then reads the stored row back. It judges the credit limit, certification, name and ID number,
 * writes the status and remark, and finally updates the customer's loan limit or sets its black
 * flag. getLoanLimit maps the stored limit onto configured tiers.
 */
package com.zensalor.microfinance.api.service.impl;

import com.zensalor.microfinance.api.domain.AlipayAuth;
import com.zensalor.microfinance.api.domain.AlipayAuthExample;
import com.zensalor.microfinance.api.domain.Customer;
import com.zensalor.microfinance.api.domain.RealNameAuth;
import com.zensalor.microfinance.api.domain.config.LimitConfig;
import com.zensalor.microfinance.api.enums.AuthStatus;
import com.zensalor.microfinance.api.mapper.AlipayAuthMapper;
import com.zensalor.microfinance.api.moxie.ExAlipayService;
import com.zensalor.microfinance.moxie.alipay.dto.AlipayUserInfo;
import com.zensalor.microfinance.moxie.alipay.dto.AlipayWealth;
import com.zensalor.microfinance.api.service.AlipayAuthService;
import com.zensalor.microfinance.api.service.ConfigService;
import com.zensalor.microfinance.api.service.CustomerService;
import com.zensalor.microfinance.api.service.RealNameAuthService;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class AlipayAuthServiceImpl implements AlipayAuthService {


    @Autowired
    AlipayAuthMapper alipayAuthMapper;
    @Autowired
    CustomerService customerService;
    @Autowired
    RealNameAuthService realNameAuthService;
    @Autowired
    ExAlipayService exAlipayService;
    @Autowired
    ConfigService configService;

    @Override
    public AlipayAuth getAlipayAuth(Integer userId) {
        AlipayAuthExample alipayAuthExample = new AlipayAuthExample();
        // A row counts only if its status is above DELETE. If several match, the first one the
        // mapper returns is used, and null means there is none.
        alipayAuthExample.or().andCustomerIdEqualTo(userId).andStatusGreaterThan(AuthStatus.DELETE.getStatus());
        List<AlipayAuth> alipayAuthList = alipayAuthMapper.selectByExample(alipayAuthExample);
        if (!CollectionUtils.isEmpty(alipayAuthList)) {
            return alipayAuthList.get(0);
        }
        return null;
    }

    @Override
    public boolean updateAlipayAuth(Integer userId, String account, String result, String message, String taskId, String mappingId, String event) {
        AlipayAuth alipayAuth = new AlipayAuth();
        alipayAuth.setTaskId(taskId);
        alipayAuth.setCustomerId(userId);
        alipayAuth.setMappingId(mappingId);
        alipayAuth.setEvent(event);
        alipayAuth.setAlipayAccount(account);
        // "0" is stored as the approver id on every call. Status is not set here, so an update
        // keeps the existing status.
        alipayAuth.setApproveUserId("0");
        Customer customer = customerService.getCustomerById(userId);
        if (customer != null) {
            alipayAuth.setCustomerName(customer.getName());
            alipayAuth.setCustomerPhone(customer.getPhone());
        }
        AlipayAuthExample alipayAuthExample = new AlipayAuthExample();
        alipayAuthExample.or().andCustomerIdEqualTo(userId).andStatusGreaterThan(AuthStatus.DELETE.getStatus());
        // Tries an update first and inserts only when no row above DELETE matched, so a
        // soft-deleted row is never revived.
        int code = alipayAuthMapper.updateByExampleSelective(alipayAuth, alipayAuthExample);
        if (code > 0) {
            return true;
        }
        return alipayAuthMapper.insertSelective(alipayAuth) > 0;
    }

    @Override
    public AlipayAuth postAlipayAuth(Integer userId, String account, String password) {
        Customer customer = customerService.getCustomerById(userId);
        if (customer == null) {
            return null;
        }
        AlipayAuth alipayAuth = new AlipayAuth();
        alipayAuth.setAlipayAccount(account);
        alipayAuth.setAlipayPassword(password);
        alipayAuth.setCustomerId(userId);
        alipayAuth.setStatus(AuthStatus.PENDING.getStatus());
        alipayAuth.setCustomerName(customer.getName());
        alipayAuth.setCustomerPhone(customer.getPhone());
        int code = alipayAuthMapper.insertSelective(alipayAuth);
        if (code > 0) {
            return alipayAuth;
        }
        return null;
    }

    @Override
    public boolean updateAlipayUserInfo(Integer userId, AlipayUserInfo alipayUserInfo) {
        AlipayAuth alipayAuth = new AlipayAuth();
        alipayAuth.setMappingId(alipayUserInfo.getMappingId());
        alipayAuth.setAlipayUserid(alipayUserInfo.getAlipayUserId());
        alipayAuth.setGender(alipayUserInfo.getGender());
        // The flag is stored as the text "true" or "false", which analysisAlipay compares as a
        // string.
        alipayAuth.setCertified(String.valueOf(alipayUserInfo.isCertified()));
        alipayAuth.setUserName(alipayUserInfo.getUserName());
        alipayAuth.setIdcardNumber(alipayUserInfo.getCardNumber());
        alipayAuth.setEmail(alipayUserInfo.getEmail());
        alipayAuth.setPhoneNumber(alipayUserInfo.getPhoneNumber());
        alipayAuth.setTaobaoId(alipayUserInfo.getTaobaoId());
        alipayAuth.setRegisterTime(alipayUserInfo.getRegisterTime());
        // Each data refresh resets the row to PENDING until analysisAlipay sets a final status.
        alipayAuth.setStatus(AuthStatus.PENDING.getStatus());
        AlipayAuthExample alipayAuthExample = new AlipayAuthExample();
        alipayAuthExample.or().andCustomerIdEqualTo(userId).andStatusGreaterThan(AuthStatus.DELETE.getStatus());
        int code = alipayAuthMapper.updateByExampleSelective(alipayAuth, alipayAuthExample);
        if (code > 0) {
            return true;
        }
        // Unlike updateAlipayAuth, an insert here carries no customer id, name or phone.
        return alipayAuthMapper.insertSelective(alipayAuth) > 0;
    }

    @Override
    public boolean updateAlipayWealth(Integer userId, AlipayWealth alipayWealth) {
        AlipayAuth alipayAuth = new AlipayAuth();
        alipayAuth.setMappingId(alipayWealth.getMappingId());
        alipayAuth.setYue(alipayWealth.getYue());
        alipayAuth.setYeb(alipayWealth.getYeb());
        alipayAuth.setZcb(alipayWealth.getZcb());
        alipayAuth.setFund(alipayWealth.getFund());
        alipayAuth.setCjb(alipayWealth.getCjb());
        alipayAuth.setTaolicai(alipayWealth.getTaolicai());
        alipayAuth.setHuabaiLimit(alipayWealth.getHuabaiLimit());
        alipayAuth.setStatus(AuthStatus.PENDING.getStatus());
        AlipayAuthExample alipayAuthExample = new AlipayAuthExample();
        alipayAuthExample.or().andCustomerIdEqualTo(userId).andStatusGreaterThan(AuthStatus.DELETE.getStatus());
        int code = alipayAuthMapper.updateByExampleSelective(alipayAuth, alipayAuthExample);
        if (code > 0) {
            return true;
        }
        return alipayAuthMapper.insertSelective(alipayAuth) > 0;
    }

    @Override
    public boolean analysisAlipay(Integer userId) {

        // Without the fetched data nothing is judged: the authorisation stays as it is.
        try {
            exAlipayService.baseinfo(userId);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        try {
            exAlipayService.wealth(userId);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        // RISK_UNPASS is the default, and only the name and ID checks below can raise it to PASS.
        double loanLimit = 0d;
        AuthStatus authStatus = AuthStatus.RISK_UNPASS;
        try {
            // This must run after the two fetches, since it reads the limit and user data they
            // store.
            AlipayAuth alipayAuth = getAlipayAuth(userId);
            if (alipayAuth != null && alipayAuth.getHuabaiLimit() != null) {
                loanLimit = getLoanLimit(alipayAuth.getHuabaiLimit());
            }
            String remark = "认证通过";
            if (loanLimit > 0) {
                // loanLimit > 0 implies the row was found, so alipayAuth is non-null in this
                // branch.
                if ("true".equals(alipayAuth.getCertified())) {
                    RealNameAuth realNameAuth = realNameAuthService.getRealNameAuth(userId);
                    if (realNameAuth != null) {
                        // the ID number may be masked with '*': match its visible head and tail
                        String idNumber = alipayAuth.getIdcardNumber();
                        // For example, "1101**********1234" splits into ["1101","1234"], and the
                        // real ID must start with 1101 and end with 1234. An unmasked number gives
                        // a single element, so only the prefix check runs.
                        String[] strings = idNumber.split("\\*+");
                        String idCard = realNameAuth.getIdCard();
                        if (alipayAuth.getUserName().equals(realNameAuth.getName())) {
                            if (strings.length > 0 && idCard.indexOf(strings[0]) == 0) {
                                if (strings.length > 1) {
                                    if (idCard.lastIndexOf(strings[1]) == (idCard.length() - strings[1].length())) {
                                        authStatus = AuthStatus.PASS;
                                    }
                                } else {
                                    authStatus = AuthStatus.PASS;
                                }
                            }
                        }
                        // The remark strings record the outcome for each branch: passed, Alipay
                        // and ID card mismatch, real-name auth not passed, Alipay certification
                        // not passed, or credit limit not met.
                        if (AuthStatus.PASS == authStatus) {
                            remark = "认证通过";
                        } else {
                            remark = "支付宝与身份证认证不一致";
                        }
                    } else {
                        remark = "实名认证未通过";
                    }
                } else {
                    remark = "支付宝实名认证未通过";
                }
            } else {
                remark = "花呗额度不符";
            }
            return updateAlipayAuthStatus(userId, authStatus, remark);
        } finally {
            // This runs after the status update returns, or if the block throws. It does not run
            // on the early IOException returns above, which sit outside this try. The customer
            // gets the loan limit and a status update only on PASS with a positive limit, and
            // every other outcome calls updateCustomerIsBlack with 2.
            if (loanLimit > 0 && authStatus == AuthStatus.PASS) {
                customerService.updateCustomerLoanLimit(userId, (int) loanLimit);
                customerService.updateCustomerStatus(userId);
            } else {
                customerService.updateCustomerIsBlack(userId, 2);
            }
        }
    }

    @Override
    public boolean updateAlipayAuthStatus(Integer userId, AuthStatus authStatus, String remark) {
        AlipayAuth alipayAuth = new AlipayAuth();
        alipayAuth.setStatus(authStatus.getStatus());
        alipayAuth.setRemark(remark);
        // A pass date is written only on PASS, and because the update is selective, other outcomes
        // leave any earlier pass date unchanged.
        if (authStatus == AuthStatus.PASS) {
            alipayAuth.setPassDate(new Date());
        }
        AlipayAuthExample alipayAuthExample = new AlipayAuthExample();
        alipayAuthExample.or().andCustomerIdEqualTo(userId).andStatusGreaterThan(AuthStatus.DELETE.getStatus());
        return alipayAuthMapper.updateByExampleSelective(alipayAuth, alipayAuthExample) > 0;
    }

    @Override
    public boolean deleteAlipayAuth(Integer userId) {
        AlipayAuth alipayAuth = new AlipayAuth();
        // This is a soft delete: the status becomes DELETE, so every query in this class, which
        // filters on status above DELETE, stops seeing the row.
        alipayAuth.setStatus(AuthStatus.DELETE.getStatus());
        AlipayAuthExample alipayAuthExample = new AlipayAuthExample();
        alipayAuthExample.or().andCustomerIdEqualTo(userId).andStatusGreaterThan(AuthStatus.DELETE.getStatus());
        return alipayAuthMapper.updateByExampleSelective(alipayAuth, alipayAuthExample) > 0;
    }

    @Override
    public Integer getLoanLimit(Long huabaiLimit) {
        if (huabaiLimit != null) {
            List<LimitConfig> limitConfigs = configService.getAlipayAuthConfig();
            // Scans the config list from last to first and returns the loan limit of the first
            // tier whose flowerLimit × 100 is reached. For example, flowerLimit 500 gives a
            // threshold of 50000, so a huabaiLimit of 60000 matches. With no match or a null
            // limit, the result is 0.
            for (int i = limitConfigs.size() - 1; i >= 0; i--) {
                LimitConfig limitConfig = limitConfigs.get(i);
                if (huabaiLimit >= limitConfig.getFlowerLimit().intValue() * 100) {
                    return limitConfig.getLoanLimit();
                }
            }
        }
        return 0;
    }

}
