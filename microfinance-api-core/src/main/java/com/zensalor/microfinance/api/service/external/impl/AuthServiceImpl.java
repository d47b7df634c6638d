/*
 * Verifies bank cards through a remote Dubbo service, either asynchronously or synchronously.
 * bankCard returns at once, and a background thread stores the verification result for the user
 * and then refreshes that customer's status. bankCardSync sends the same request but returns the
 * response to the caller and writes nothing.
 */
package com.zensalor.microfinance.api.service.external.impl;

import com.alibaba.dubbo.config.annotation.Reference;
import com.zensalor.microfinance.api.service.BankCardAuthService;
import com.zensalor.microfinance.api.service.CustomerService;
import com.zensalor.microfinance.api.service.external.AuthService;
import com.zensalor.microfinance.domain.udcredit.BankCardRequest;
import com.zensalor.microfinance.domain.udcredit.BankCardResponse;
import com.zensalor.microfinance.service.UdcreditService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @Description: 平台认证服务（银行卡认证）异步更新数据库
 */
@Service
public class AuthServiceImpl implements AuthService {

    private static Logger logger = LoggerFactory.getLogger(AuthServiceImpl.class);

    /**
     * A timeout or remote failure arrives as an exception, which both methods catch.
     */
    @Reference(version = "1.0.0", timeout = 5000)
    UdcreditService udcreditService;
    @Autowired
    BankCardAuthService bankCardAuthService;
    @Autowired
    CustomerService customerService;

    @Override
    public void bankCard(final Integer userId, final String idName, final String idNumber, final String mobilePhone, final String cardNumber) {
        logger.info(String.format("postBankCardAuth zero:\tuserId:%s", userId));
        // 根据子线程，异步更新银行卡认证结果
        Thread asyncThread = new Thread("asyncDataHandlerThread") {
            @Override
            public void run() {
                logger.info("异步执行商户自己的业务逻辑...");
                try {
                    //调用udcredit
                    BankCardRequest request = new BankCardRequest();
                    request.setBankCardNo(cardNumber);
                    request.setIdName(idName);
                    request.setIdNo(idNumber);
                    request.setMobile(mobilePhone);
                    // The response is stored whatever its result code; only a thrown exception
                    // leads to the null update below.
                    BankCardResponse response = udcreditService.bankCardVerify(request);
                    //更新银行卡认证结果
                    bankCardAuthService.updateBankCardAuth(userId, response);
                } catch (Exception e) {
                    // The check could not be made: the pending card is recorded as not passed.
                    logger.error("bankCard error", e);
                    bankCardAuthService.updateBankCardAuth(userId, null);
                } finally {
                    // Runs even when the remote call or the auth update throws, so the customer
                    // status is refreshed after every attempt.
                    customerService.updateCustomerStatus(userId);
                }
            }
        };
        // Each call starts its own new thread, and the caller never sees the result or any error.
        asyncThread.start();
    }

    @Override
    public BankCardResponse bankCardSync(Integer customerId, String name, String idCard, String mobile, String bankCardNo) {
        try {
            //调用udcredit
            BankCardRequest request = new BankCardRequest();
            request.setBankCardNo(bankCardNo);
            request.setIdName(name);
            request.setIdNo(idCard);
            request.setMobile(mobile);
            // Unlike bankCard, nothing is stored here and the customer status is not refreshed.
            return udcreditService.bankCardVerify(request);
        } catch (Exception e) {
            logger.error("bankCardSync error", e);
            // Null means the remote call threw, including on timeout, so callers must check for it
            // before reading the response.
            return null;
        }
    }
}
