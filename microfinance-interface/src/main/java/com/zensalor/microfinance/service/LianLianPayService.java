package com.zensalor.microfinance.service;

import com.alibaba.fastjson.JSONObject;
import com.zensalor.microfinance.domain.Result;
import com.zensalor.microfinance.domain.lianpay.BalanceLianLianInfo;
import com.zensalor.microfinance.domain.lianpay.BusinessNoticeBean;
import com.zensalor.microfinance.domain.lianpay.NotifyResponseBean;

/**
 * 连连支付相关接口
 *
 */
public interface LianLianPayService {

    /**
     * 连连代还
     * @param orderNo 订单号
     * @param acctName 户名
     * @param idNumber 身份证号
     * @param bankCardNo 银行卡号
     */
    JSONObject repayment(Integer userId, String orderNo, String acctName, String idNumber, String bankCardNo, double money);

    /**
     * 连连支付代付接口
     */
    Result<String> payment(Integer userId,Integer loanId,String cardNo,String acctName,double money,String infoOrder,String memo);

    /**
     * 连连支付代付确认接口,确认订单状态
     */
    Result confirmation(Integer loanId);

    /**
     * 异步通知
     */
    Result<NotifyResponseBean> notifyVerifiy(BusinessNoticeBean param);

    /**
     * 对账
     */
    boolean reconciliation();

    /**
     * 轮询没有状态的还款记录，同步或修复成功状态
     * @param userId 用户Id
     */
    boolean ommission(Integer userId,Integer loanId);

    /**
     * 查询付款记录
     * @param orderNo 订单号
     * @param oidPartner 商户号
     */
    Result queryPaymentStatus(String orderNo,String oidPartner);

    /**
     * 查询连连钱包余额
     * @return 余额,单位为元
     */
    Result<BalanceLianLianInfo> queryBalanceOfLianLian();

    /**
     * 查询账户余额，并通知到相关人员
     */
    boolean lianLianBalanceNotice();

    /**
     * Returns a raw Result, unlike the typed Result<BalanceLianLianInfo> of
     * queryBalanceOfLianLian, so the compiler does not check the payload type and callers must
     * cast it themselves; a wrong cast fails only at run time with a ClassCastException.
     */
    Result queryLianLianRedisBalance();
}
