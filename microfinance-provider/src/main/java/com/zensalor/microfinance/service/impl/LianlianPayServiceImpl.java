/*
 * Sends loan payouts and builds repayment requests for a payment gateway, and keeps local order,
 * loan and release records in step with the gateway's answers. payment uses getPaymentAccount and
 * getLianLianBalanceThreshold to pick an account whose cached balance is above the threshold. It
 * then checks the customer's credit and, on a new thread, creates an order, calls the gateway and
 * routes the return code to success, confirmation or releaseFailure. Balances live in a Redis hash
 * keyed by partner id: payment lowers them, and lianLianBalanceNotice overwrites them with queried
 * figures and switches the loanLimit config. notifyVerifiy and reconciliation both write results
 * through updateOrderNotice and then updateReleaseRecord.
 */
package com.zensalor.microfinance.service.impl;

import com.alibaba.dubbo.config.annotation.Service;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zensalor.microfinance.configuration.LianlianPayConfig;
import com.zensalor.microfinance.configuration.PaymentConfig;
import com.zensalor.microfinance.domain.Config;
import com.zensalor.microfinance.domain.Customer;
import com.zensalor.microfinance.domain.OrderLianlianPay;
import com.zensalor.microfinance.domain.Result;
import com.zensalor.microfinance.domain.lianpay.BalanceLianLianInfo;
import com.zensalor.microfinance.domain.lianpay.BusinessNoticeBean;
import com.zensalor.microfinance.domain.lianpay.NotifyResponseBean;
import com.zensalor.microfinance.domain.lianpay.QueryBalanceResponseBean;
import com.zensalor.microfinance.exception.MicrofinanceException;
import com.zensalor.microfinance.lianpay.Constants;
import com.zensalor.microfinance.lianpay.LianLianPay;
import com.zensalor.microfinance.lianpay.bean.ConfirmPaymentResponseBean;
import com.zensalor.microfinance.lianpay.bean.PaymentResponseBean;
import com.zensalor.microfinance.lianpay.bean.QueryPaymentResponseBean;
import com.zensalor.microfinance.lianpay.enums.PaymentConstant;
import com.zensalor.microfinance.lianpay.util.SignUtil;
import com.zensalor.microfinance.service.ConfigService;
import com.zensalor.microfinance.service.CustomerService;
import com.zensalor.microfinance.service.LianLianPayService;
import com.zensalor.microfinance.service.LoanService;
import com.zensalor.microfinance.service.OrderLianlianPayService;
import com.zensalor.microfinance.service.ReleaseRecordService;
import com.zensalor.microfinance.util.Arith;
import com.zensalor.microfinance.util.CacheUtils;
import com.zensalor.microfinance.util.RandomUtil;
import com.zensalor.microfinance.util.cache.RedisCache;
import com.google.common.collect.Lists;
import com.lianpay.api.util.TraderRSAUtil;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.time.DateFormatUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * Exposed as a Dubbo service under version 1.0.0, so consumers must ask for that version to reach
 * this implementation.
 */
@Service(version = "1.0.0")
public class LianlianPayServiceImpl implements LianLianPayService {

    private static Logger logger = LoggerFactory.getLogger(LianlianPayServiceImpl.class);

    @Autowired
    OrderLianlianPayService orderLianlianPayService;

    @Autowired
    ReleaseRecordService releaseRecordService;

    @Autowired
    CustomerService customerService;

    @Autowired
    LoanService loanService;

    @Autowired
    PaymentConfig paymentConfig;

    @Autowired
    ConfigService configService;

    /**
     * Compared with Constants.MONEY_KEY in repayment and payment; when the two differ, every
     * amount sent to the gateway is replaced by 0.01.
     */
    @Value("${money.key}")
    String MONEY_KEY;

    /**
     * Leading part of every payout order number; with the default, an order number reads PAY_
     * followed by a yyyyMMddHHmmss timestamp and a random suffix.
     */
    @Value("${order.payment.prefix:PAY_}")
    String ORDER_PAYMENT_PREFIX;
    /**
     * Starts at the property value (default 10000) but is overwritten each time
     * getLianLianBalanceThreshold runs, so it holds the last threshold read from Redis or the
     * database.
     */
    @Value(value = "${balanceAmount:10000}")
    private Double balanceAmount; //默认的余额阀值
    @Autowired
    private LianlianPayConfig lianlianPayConfig;

    /**
     * Name of the Redis hash whose fields are partner ids and whose values are the last known
     * balance of each account.
     */
    private String LIANLIAN_BALANCE_KEY = "lianLianBalance";
    
    /**
     * Payout return codes that payment and confirmation answer with a confirmation call instead of
     * a failure; payment's log labels them a suspected duplicate order.
     */
    private static List<String> RET_CODES = Lists.newArrayList("4002","4003","4004");

    /**
     * 代扣接口调用
     * @param userId
     * @param orderNo
     * @param acctName
     * @param idNumber
     * @param bankCardNo
     * @param money
     * @return
     */
    public JSONObject repayment(Integer userId, String orderNo, String acctName, String idNumber, String bankCardNo, double money) {
        // The check runs before anything else, so the risk data and signature are built from the
        // replaced amount when the keys differ.
        if(!Constants.MONEY_KEY.equals(MONEY_KEY)) {
            money = 0.01;
        }
        // Repayment always uses the account from getRepaymentLianlianMain, unlike payment, which
        // picks an account by balance.
        LianlianPayConfig.LianlianPayMap lianlianPayMap = paymentConfig.getRepaymentLianlianMain();
        Customer customer = customerService.getCustomer(userId);

        // Without a customer no request is built and the method returns null; the caller must
        // handle that case.
        if(customer != null) {
            // Risk data is serialized with toJSONString into the single risk_item field, so it
            // takes part in the signature as one string.
            JSONObject riskObject = new JSONObject();
            riskObject.put("frms_ware_category", "2010");
            riskObject.put("user_info_mercht_userno", String.valueOf(userId));
            riskObject.put("user_info_dt_register", DateFormatUtils.format(customer.getGmtCreate(), "yyyyMMddHHmmss"));
            riskObject.put("user_info_bind_phone", customer.getPhone());
            riskObject.put("user_info_full_name", customer.getName());
            riskObject.put("user_info_id_type", "0");
            riskObject.put("user_info_id_no", customer.getIdCard());
            riskObject.put("user_info_identify_state", "1");
            riskObject.put("user_info_identify_type", "3");

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("oid_partner", lianlianPayMap.getOidPartner());
            jsonObject.put("sign_type", "RSA");
            jsonObject.put("busi_partner", lianlianPayMap.getBusiPartner());
            jsonObject.put("no_order", orderNo);
            jsonObject.put("dt_order", DateFormatUtils.format(new Date(), "yyyyMMddHHmmss"));
            jsonObject.put("money_order", String.valueOf(money));
            jsonObject.put("notify_url", lianlianPayMap.getNotifyUrl());
            jsonObject.put("risk_item", riskObject.toJSONString());

            // The signature covers only the fields put so far; user_id, id_type, id_no, acct_name
            // and card_no are added afterwards and stay outside the signed set. Nothing is sent
            // here, and the caller receives the full JSON object.
            String sign = SignUtil.genRSASign(jsonObject, lianlianPayMap.getBusinessPrivateKey());
            jsonObject.put("sign", sign);
            jsonObject.put("user_id", String.valueOf(userId));
            jsonObject.put("id_type", "0");
            jsonObject.put("id_no", idNumber);
            jsonObject.put("acct_name", acctName);
            jsonObject.put("card_no", bankCardNo);

            return jsonObject;
        }
        return null;
    }

    /**
     * 放款
     * @param userId
     * @param loanId
     * @param cardNo
     * @param acctName
     * @param money
     * @param infoOrder
     * @param memo
     * @return
     */
    public Result payment(final Integer userId, final Integer loanId, final String cardNo, final String acctName, final double money,
                          final String infoOrder, final String memo) {

        //放款多次请求
        if(CacheUtils.containsAndSet("payment-"+loanId)) {
            // The guard key payment-<loanId> marks a payout in progress. A second request for the
            // same loan ends here with success and starts no new payout.
            logger.info("LocalCache 重复请求放款 loanId:"+loanId);
            return Result.SUCCESS();
        }
        // A null result means no configured account has a cached balance above the threshold.
        final LianlianPayConfig.LianlianPayMap lianlianPayMap = getPaymentAccount();

        if (lianlianPayMap == null) {
            logger.info("lianlianPayMap is null; userId:{}, loanId:{}", userId, loanId);
            // A refused request frees the guard, so a retry for this loan is judged again.
            CacheUtils.delete("payment-"+loanId);
            return Result.ERROR("帐号余额不足");
        }
        
        // validate OrderLianPay
        OrderLianlianPay orderLianlianPay = orderLianlianPayService.getOrderByLoanId(loanId);
        // An order already stored for this loan also counts as a duplicate. The guard key is left
        // set on this path, so later requests stop at the cache check.
        if(orderLianlianPay != null) {
            logger.info("OrderLianPay 重复请求放款 loanId:"+loanId);
            return Result.SUCCESS();
        }

        // The amount sent to the gateway and stored on the order goes through Arith.round with
        // scale 2, or is 0.01 when the money keys differ.
        final double paymentMoney = Arith.round((Constants.MONEY_KEY.equals(MONEY_KEY))? money: 0.01, 2);

        // 验证
        Customer customer = customerService.getCustomer(userId);
        // Each credit rejection deletes the guard key, so a later request for the same loan is
        // checked again.
        if(customer.getLoanUse() > customer.getLoanLimit()) {
            logger.info("超出受信额度 customerId:{}, phone:{}, {}/{}", customer.getId(),customer.getPhone(),customer.getLoanUse(),customer.getLoanLimit());
            CacheUtils.delete("payment-"+loanId);
            return Result.ERROR("超出受信额度");
        }
        // The sum from getLoanApplyMoneySum is checked against the same loanLimit as loanUse
        // above.
        long sumMoney = loanService.getLoanApplyMoneySum(userId,loanId);
        if(sumMoney > customer.getLoanLimit()) {
            logger.info("超出受信额度 customerId:{}, phone:{}, limit:{}, sum:{}, apply:{}",customer.getId(),customer.getPhone(),customer.getLoanLimit(),sumMoney,money);
            CacheUtils.delete("payment-"+loanId);
            return Result.ERROR("超出受信额度");
        }

        // The gateway call runs on its own thread, so the caller always gets success once the
        // checks pass. The real outcome is only written to the order, loan and release records.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The cached balance of the chosen account is lowered by money before the call, so
                // getPaymentAccount in later requests sees the reduced figure until
                // lianLianBalanceNotice writes a fresh one.
                RedisCache.CacheHashIncrement(LIANLIAN_BALANCE_KEY,lianlianPayMap.getOidPartner(),-1.0 * money);
                logger.info("oid:{} 放款：userId:{},loadId:{},money:{};infoOrder:{},memo:{}",
                        lianlianPayMap.getOidPartner(),userId,loanId,money,infoOrder,memo);
                
                PaymentResponseBean paymentResponseBean = null;
                String dtOrder = DateFormatUtils.format(new Date(), "yyyyMMddHHmmss");
                // The same timestamp goes into the order number and into dtOrder for the gateway
                // call.
                String orderNo = ORDER_PAYMENT_PREFIX + dtOrder + RandomUtil.randString(4);
                logger.info(String.format("放款生成订单号：%s", orderNo));
                try {
                    // The order row is written before the gateway call, so updateOrder in the
                    // finally block has a row to update. If creation fails, the gateway is not
                    // called and the response stays null.
                    if(orderLianlianPayService.createOrder(userId, loanId, orderNo, cardNo, acctName, paymentMoney, infoOrder, memo)){
                        String response = LianLianPay.payment(lianlianPayMap,orderNo, dtOrder, acctName, cardNo, paymentMoney, memo, infoOrder);
                        paymentResponseBean = LianLianPay.checkSign(response);
                    }else{
                        logger.info("订单生成失败！");
                    }
                } catch (MicrofinanceException e) {
                    logger.error("", e);
                    // A MicrofinanceException becomes a response carrying the exception's code and
                    // message, so the finally block records it on the order and sends it through
                    // the failure branch.
                    paymentResponseBean = new PaymentResponseBean();
                    paymentResponseBean.setRet_code(String.valueOf(e.getCode()));
                    paymentResponseBean.setRet_msg(e.getMessage());
                    paymentResponseBean.setOid_partner(lianlianPayMap.getOidPartner());
                } finally {
                    if(paymentResponseBean != null) {
                        // Every non-null response is stored on the order first, including the
                        // confirm_code that confirmationPayment needs later.
                        orderLianlianPayService.updateOrder(orderNo, paymentResponseBean.getRet_code(), paymentResponseBean.getRet_msg(),
                                paymentResponseBean.getOid_partner(), paymentResponseBean.getOid_paybill(), paymentResponseBean.getConfirm_code());
                        if(RET_CODES.contains(paymentResponseBean.getRet_code())) {
                            logger.info("payment 疑似重复订单");
                            confirmationPayment(loanId,lianlianPayMap.getOidPartner(),orderNo,paymentResponseBean.getConfirm_code());
                        }else if("0000".equals(paymentResponseBean.getRet_code())) {
                            logger.info("payment success");
                        }else if("9104".equals(paymentResponseBean.getRet_code())) {
                            logger.info("余额不足");
                            // Both code groups that the logs mark as insufficient balance or
                            // gateway limit set the loanLimit config to 0 as well as failing this
                            // loan. lianLianBalanceNotice can later set it back to 1.
                            configService.updateBySelective("loanLimit",0);
                            releaseFailure(loanId,paymentResponseBean.getRet_msg());
                        }
                        else if("9911".equals(paymentResponseBean.getRet_code())||"9912".equals(paymentResponseBean.getRet_code())||"9913".equals(paymentResponseBean.getRet_code())) {
                            logger.info("连连限额>>>>>");
                            configService.updateBySelective("loanLimit",0);
                            releaseFailure(loanId,paymentResponseBean.getRet_msg());
                        }
                        else {
                            logger.info("payment failure");
                            releaseFailure(loanId,paymentResponseBean.getRet_msg());
                        }
                    }else{
                        // Reached when order creation failed; nothing is written to the order or
                        // the loan.
                        logger.info("payment null");
                    }
                }
            }
        });
        thread.start();
        return Result.SUCCESS();
    }

    /**
     * The main account, PaymentConstant.OID_PARTNER, wins whenever its cached balance is above the
     * threshold. Otherwise the other accounts are tried in configured order, and an account
     * without a cached balance is skipped. With a threshold of 10000, a main balance of 8000 and a
     * second account at 12000, the second account is returned.
     */
    private LianlianPayConfig.LianlianPayMap getPaymentAccount(){
        Object balance = RedisCache.getCacheHash(LIANLIAN_BALANCE_KEY,PaymentConstant.OID_PARTNER);
        if(balance != null){
            if(Double.parseDouble(balance.toString()) > getLianLianBalanceThreshold()){
                return paymentConfig.getLianlianMain();
            }
        }
        for (LianlianPayConfig.LianlianPayMap lianlianPayMap : paymentConfig.getLianlianAccounts()) {
            if(PaymentConstant.OID_PARTNER.equals(lianlianPayMap.getOidPartner())) {
                continue;
            }
            Object balanceObject = RedisCache.getCacheHash(LIANLIAN_BALANCE_KEY,lianlianPayMap.getOidPartner());
            if(balanceObject != null){
                if(Double.parseDouble(balanceObject.toString()) > getLianLianBalanceThreshold()){
                    return lianlianPayMap;
                }
            }
        }
        return null;
    }
    
    /**
     * Re-sends the confirmation for a loan whose stored order carries one of RET_CODES. For any
     * other stored code, or no order, it does nothing and returns success. Exceptions from the
     * lookup or the confirmation become an error result with the exception message.
     */
    public Result confirmation(Integer loanId) {
        try {
            OrderLianlianPay orderLianlianPay = orderLianlianPayService.getOrderByLoanId(loanId);
            if(orderLianlianPay!=null && RET_CODES.contains(orderLianlianPay.getRetCode()))
                confirmationPayment(loanId,orderLianlianPay.getOidPartner(),orderLianlianPay.getOrderNo(),orderLianlianPay.getConfirmCode());
            
        } catch (MicrofinanceException e) {
            logger.error("confirmation MicrofinanceException", e);
            return Result.ERROR(e.getMessage());
        } catch (Exception e) {
            logger.error("confirmation Exception", e);
            return Result.ERROR(e.getMessage());
        }
        return Result.SUCCESS();
    }

    /**
     * The account is looked up by the partner id stored with the order, so confirmation goes to
     * the account that made the payout. Any return code other than 0000 fails the loan through
     * releaseFailure, while a null response is only logged.
     */
    private void confirmationPayment(Integer loanId,String oidPartner, String orderNo, String confirmCode) {
        LianlianPayConfig.LianlianPayMap lianlianPayMap = paymentConfig.getLianlianPayMap(oidPartner);
        ConfirmPaymentResponseBean confirmPaymentResponseBean = LianLianPay.confirmationPayment(lianlianPayMap, orderNo, confirmCode);
        if(confirmPaymentResponseBean!=null) {
            if("0000".equals(confirmPaymentResponseBean.getRet_code())) {
                logger.info("confirmation success");
            }else {
                logger.info("confirmation failure");
                releaseFailure(loanId, confirmPaymentResponseBean.getRet_msg());
            }
        }else {
            logger.info("confirmation null");
        }
    }

    /**
     * 异步通知验证
     *
     * @param businessNoticeBean
     * @return
     */
    public Result notifyVerifiy(BusinessNoticeBean businessNoticeBean) {
        NotifyResponseBean responseBean = new NotifyResponseBean();
        // The notice bean is written to JSON and parsed back into a JSONObject so
        // SignUtil.genSignData can build the signed string from its fields. The string is checked
        // against the fixed PaymentConstant.PUBLIC_KEY_ONLINE key.
        boolean signCheck = TraderRSAUtil.checksign(PaymentConstant.PUBLIC_KEY_ONLINE, SignUtil.genSignData(JSONObject.parseObject(JSONObject.toJSONString(businessNoticeBean))), businessNoticeBean.getSign());
        if (!signCheck) {
            logger.error("返回结果验签异常,可能数据被篡改");
            responseBean.setRet_code("9999");
            responseBean.setRet_msg("未知异常");
        } else {
            // The release record is updated only when updateOrderNotice reports true.
            if(orderLianlianPayService.updateOrderNotice(businessNoticeBean.getNo_order(), businessNoticeBean.getResult_pay(),
                    businessNoticeBean.getOid_paybill(), businessNoticeBean.getSettle_date(), businessNoticeBean.getInfo_order())) {
                releaseRecordService.updateReleaseRecord(businessNoticeBean.getNo_order(), businessNoticeBean.getResult_pay(), businessNoticeBean.getInfo_order());
            }
            // 0000 is answered once the signature passes, whether or not the order update took
            // effect; a failed signature gets 9999. Both cases are wrapped in Result.SUCCESS.
            responseBean.setRet_code("0000");
            responseBean.setRet_msg("交易成功");
        }
        logger.info("收到通知响应："+JSON.toJSONString(responseBean));
        return Result.SUCCESS(responseBean);
    }

    /**
     * Pay results that reconciliation treats as still in progress; orders in these states are left
     * untouched and come up again in a later run.
     */
    List<String> NOCHECKS_STATUS = Lists.newArrayList("APPLY","CHECK","PROCESSING");

    /**
     * Polls the gateway for each order that getOrderLianlianPayOfNoReconciliation returns.
     * Exceptions are caught per order, so one bad order does not stop the rest, and the method
     * always returns true.
     */
    @Override
    public boolean reconciliation() {
        List<OrderLianlianPay> orderLianlianPays = orderLianlianPayService.getOrderLianlianPayOfNoReconciliation();
        if(!CollectionUtils.isEmpty(orderLianlianPays)){
            for(OrderLianlianPay orderLianlianPay : orderLianlianPays){
                logger.info(String.format("Reconciliation oidPartner:%s;    orderNo:%s;  loanId:%s;  customerId:%s; "
                        ,orderLianlianPay.getOidPartner(),orderLianlianPay.getOrderNo(),orderLianlianPay.getLoanId(),
                        orderLianlianPay.getCustomerId()));
                try {
                    LianlianPayConfig.LianlianPayMap lianlianPayMap = paymentConfig.getLianlianPayMap(orderLianlianPay.getOidPartner());
                    // Orders whose partner id has no configured account are skipped and stay
                    // unreconciled.
                    if(lianlianPayMap == null){
                        logger.info(String.format("oidPartner:%s  not config",orderLianlianPay.getOidPartner()));
                        continue;
                    }
                    String orderNo= orderLianlianPay.getOrderNo();
                    QueryPaymentResponseBean queryPaymentResponseBean = LianLianPay.queryPaymentAndDealBusiness(orderNo,lianlianPayMap.getOidPartner(),
                            lianlianPayMap.getBusinessPrivateKey(),lianlianPayMap.getPublicKeyOnline());
                    if(queryPaymentResponseBean!=null) {
                        String resultPay = queryPaymentResponseBean.getResult_pay();
                        // A failed query is written as FAILURE with info "code:msg". For code 8901
                        // the order's stored retMsg is kept as the info instead.
                        if(!"0000".equals(queryPaymentResponseBean.getRet_code())){ // 查询失败时按失败处理
                            resultPay = "FAILURE";
                            String infoOrder = queryPaymentResponseBean.getRet_code()+":"+queryPaymentResponseBean.getRet_msg();
                            if("8901".equals(queryPaymentResponseBean.getRet_code())){
                                infoOrder = orderLianlianPay.getRetMsg();
                            }
                            if(orderLianlianPayService.updateOrderNotice(orderNo, resultPay,
                                    queryPaymentResponseBean.getOid_paybill(), queryPaymentResponseBean.getSettle_date(), infoOrder)){
                                releaseRecordService.updateReleaseRecord(orderNo, resultPay, infoOrder);
                            }
                            continue;
                        }
                        // A final result such as success or failure is written to the order and,
                        // if that update takes effect, to the release record.
                        if(!NOCHECKS_STATUS.contains(resultPay)) {// 更新订单和放款记录状态
                            if(orderLianlianPayService.updateOrderNotice(orderNo, resultPay,
                                    queryPaymentResponseBean.getOid_paybill(), queryPaymentResponseBean.getSettle_date(), queryPaymentResponseBean.getInfo_order())) {
                                releaseRecordService.updateReleaseRecord(orderNo, resultPay, queryPaymentResponseBean.getInfo_order());
                            }
                        }
                    }
                } catch (MicrofinanceException e) {
                    logger.error("MicrofinanceException", e);
                }catch (Exception e){
                    logger.error("Exception", e);
                }
                
            }
        }
        return true;
    }



    /**
     * Delegates to releaseRecordService.setOmmission and always reports true.
     */
    public boolean ommission(Integer customerId, Integer loanId) {
        releaseRecordService.setOmmission(customerId,loanId);
        return true;
    }

    /**
     * Asks the gateway for one order's status using the keys of the named account and returns the
     * raw response. Empty arguments, an unknown partner or a null response give an error result.
     */
    public Result queryPaymentStatus(String orderNo,String  oidPartner) {
        if(StringUtils.isEmpty(orderNo) || StringUtils.isEmpty(oidPartner)){
            return  Result.ERROR("参数不全");
        }
        LianlianPayConfig.LianlianPayMap lianlianPayMap = paymentConfig.getLianlianPayMap(oidPartner);
        if(lianlianPayMap == null){
            logger.info(String.format("oidPartner:%s  not config",oidPartner));
            return Result.ERROR("lianlianPayMap为null");
        }
        QueryPaymentResponseBean  queryPaymentResponseBean = LianLianPay.queryPaymentAndDealBusiness(orderNo,lianlianPayMap.getOidPartner(),
                lianlianPayMap.getBusinessPrivateKey(),lianlianPayMap.getPublicKeyOnline());
        if(queryPaymentResponseBean == null){
            return  Result.ERROR("queryPaymentResponseBean为null");
        }
        return Result.SUCCESS(queryPaymentResponseBean);
    }


    /**
     * Queries only the main account, PaymentConstant.OID_PARTNER, through the overload that takes
     * the partner id alone.
     */
    public Result<BalanceLianLianInfo> queryBalanceOfLianLian() {
        QueryBalanceResponseBean queryBalanceResponseBean = LianLianPay.queryBalanceResponse(PaymentConstant.OID_PARTNER);
        return Result.SUCCESS(new BalanceLianLianInfo(queryBalanceResponseBean));
    }

    /**
     * Reads each configured account's balance from the gateway and stores it in the balance hash.
     * isHandle turns true once any balance is read, and isAllLess stays true only while no read
     * balance is above the threshold. With a threshold of 10000 and balances 5000 and 15000,
     * isAllLess becomes false, so loanLimit is set to 1 if its status is 0.
     */
    @Override
    public boolean lianLianBalanceNotice() {
        boolean isAllLess = true;
        boolean isHandle = false;
        Collection<LianlianPayConfig.LianlianPayMap> accounts = lianlianPayConfig.getPay().values();
        if(CollectionUtils.isEmpty(accounts)){
            logger.info(" List<LianlianPayConfig.LianlianPayMap> 是null");
            return false;
        }
        balanceAmount = getLianLianBalanceThreshold();

        for(LianlianPayConfig.LianlianPayMap map : accounts){
            QueryBalanceResponseBean queryBalanceResponseBean = LianLianPay.queryBalanceResponse(map.getOidPartner(),map.getBusinessPrivateKey(),map.getPublicKeyOnline());
            // Accounts with no response or an empty amt_balance are skipped and keep their old
            // cached value. If every account is skipped, isHandle stays false and the loanLimit
            // config is left unchanged.
            if(queryBalanceResponseBean == null){
                continue;
            }
            String balance = queryBalanceResponseBean.amt_balance;
            if(StringUtils.isEmpty(balance)){
                continue;
            }
            isHandle = true;
            // The gateway figure overwrites any amount payment subtracted since the last run.
            RedisCache.setCacheHash(LIANLIAN_BALANCE_KEY,map.getOidPartner(),balance);
            if(Double.parseDouble(balance) > balanceAmount){
                isAllLess = false;
            }
        }
        Config config = configService.getConfigByKey("loanLimit");
        if(isAllLess && isHandle && config.getStatus() == 1) {
            configService.updateBySelective("loanLimit",0);
        }
        if(!isAllLess && isHandle && config.getStatus() == 0) {
            configService.updateBySelective("loanLimit",1);
        }
        return true;
    }

    /**
     * Success exactly when getPaymentAccount would find an account, so callers can check capacity
     * before a payout.
     */
    public Result queryLianLianRedisBalance() {
        return getPaymentAccount() != null ? Result.SUCCESS() : Result.ERROR("账户余额少于"+getLianLianBalanceThreshold());
    }

    /**
     * Reads the threshold from the Redis key lianlian_balance_limit first. On a cache miss it uses
     * the database config value when it is non-empty, or else the current balanceAmount, and
     * caches the result. For example, with no cached key and a database value of 20000, 20000 is
     * cached and returned. The result also overwrites the balanceAmount field.
     */
    public double getLianLianBalanceThreshold(){
        Object lianlianLimit = RedisCache.getCache("lianlian_balance_limit");
        if(lianlianLimit == null){
            Config lianlianBalanceConfig = configService.getConfigByKey("lianlian_balance_limit");
            if(lianlianBalanceConfig != null){
                String value = lianlianBalanceConfig.getConfigValue();
                logger.info("连连余额使用数据库的阀值："+value);
                if(!StringUtils.isEmpty(value)){
                    balanceAmount = Double.parseDouble(value);
                }
            }
            RedisCache.setCache("lianlian_balance_limit",balanceAmount);
        }else{
            // The cached value is cast to String before parsing, so the cache must hand back a
            // string here.
            balanceAmount = Double.parseDouble((String)lianlianLimit);
            logger.info("连连余额使用缓存中的阀值："+balanceAmount);
        }
        return balanceAmount;
    }

    /**
     * Fails both records together: the loan gets status 4 and its release record status 3, each
     * with the gateway message.
     */
    private void releaseFailure(Integer loanId, String msg) {
        loanService.updateStatus(loanId,4,msg);
        releaseRecordService.updateReleaseStatus(loanId,3,msg);
    }
    public static void main(String[] args) {

    }
}
