package com.zensalor.microfinance.api.service;

import com.zensalor.microfinance.api.domain.RealNameAuth;
import com.zensalor.microfinance.api.enums.AuthStatus;
import com.zensalor.microfinance.domain.udcredit.IDCardRequest;

/**
 * 用户实名认证相关服务
 */
public interface RealNameAuthService {
    /**
     * 获得某个用户的实名认证信息。
     */
    RealNameAuth getRealNameAuth(Integer customerId);

    /**
     * 获得待审核状态实名信息。
     */
    RealNameAuth getRealNameAuthAndPending(Integer customerId);

    /**
     * 创建实名认证信息
     */
    RealNameAuth postRealName(Integer customerId, String mobilePhone, String idName, String idNumber, String gender, String idCardFrontPhoto,
                              String idCardBackPhoto, String idCardHandPhoto);

    /**
     * 更新实名认证信息
     */
    boolean updateRealNameAuth(Integer customerId, String mobilePhone, AuthStatus status, IDCardRequest request);

    /**
     * 根据身份证号获得授权信息
     */
    RealNameAuth getRealNameAuthByIdNumber(String idCardNumber, AuthStatus authStatus);

    /**
     * 获得某个顾客的总的认证申请数目
     */
    Long getRealNameAuthOfAllCount(Integer customerID);
}
