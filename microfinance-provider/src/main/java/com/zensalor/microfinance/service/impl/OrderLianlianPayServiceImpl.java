/*
 * Orders move through four steps here. createOrder stores the request, updateOrder records the
 * gateway's immediate answer, updateOrderNotice stores the asynchronous result once, and the
 * reconciliation query lists the orders still pending. Lookups and updates by order number all go
 * through byOrderNo, and reads go through first. If order numbers repeat, every matching row is
 * updated but only one row is read.
 */
package com.zensalor.microfinance.service.impl;

import com.zensalor.microfinance.domain.OrderLianlianPay;
import com.zensalor.microfinance.domain.OrderLianlianPayExample;
import com.zensalor.microfinance.mapper.OrderLianlianPayMapper;
import com.zensalor.microfinance.service.OrderLianlianPayService;
import com.google.common.collect.Lists;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * LianLian disbursement orders in table order_lianlian_pay.
 */
@Service
public class OrderLianlianPayServiceImpl implements OrderLianlianPayService {

    @Autowired
    OrderLianlianPayMapper orderLianlianPayMapper;

    @Override
    public boolean createOrder(Integer userId, Integer loanId, String orderNo, String cardNo, String acctName,
                               double money, String infoOrder, String memo) {
        OrderLianlianPay order = new OrderLianlianPay();
        order.setCustomerId(userId);
        order.setLoanId(loanId);
        order.setOrderNo(orderNo);
        order.setCardNo(cardNo);
        order.setAcctName(acctName);
        order.setMoney(money);
        order.setInfoOrder(infoOrder);
        order.setMemo(memo);
        // Result fields stay null here, and that is what the reconciliation query treats as
        // unsettled. Returns false only when no row was inserted.
        return orderLianlianPayMapper.insertSelective(order) > 0;
    }

    @Override
    public boolean updateOrder(String orderNo, String retCode, String retMsg, String oidPartner, String oidPaybill,
                               String confirmCode) {
        // Only the answer fields are set, so the selective update keeps customer, money and
        // result. It writes every row with this order number, and returns false when none match.
        OrderLianlianPay order = new OrderLianlianPay();
        order.setRetCode(retCode);
        order.setRetMsg(retMsg);
        order.setOidPartner(oidPartner);
        order.setOidPaybill(oidPaybill);
        order.setConfirmCode(confirmCode);
        return orderLianlianPayMapper.updateByExampleSelective(order, byOrderNo(orderNo)) > 0;
    }

    /**
     * Stores the payment result; true only when it changed the stored result_pay, so a repeated
     * notice is acted on once.
     */
    @Override
    public boolean updateOrderNotice(String orderNo, String resultPay, String oidPaybill, String settleDate,
                                     String infoOrder) {
        // The stored row is read first so that a repeated result is rejected. For example, stored
        // PROCESSING plus notice PROCESSING gives false, while PROCESSING then SUCCESS gives true.
        // An unknown order or a null result also gives false.
        OrderLianlianPay stored = getOrder(orderNo);
        if (stored == null || resultPay == null || resultPay.equals(stored.getResultPay())) {
            return false;
        }
        OrderLianlianPay order = new OrderLianlianPay();
        order.setResultPay(resultPay);
        order.setOidPaybill(oidPaybill);
        order.setSettleDate(settleDate);
        order.setInfoOrder(infoOrder);
        // A non-null infoOrder replaces the one stored at creation.
        return orderLianlianPayMapper.updateByExampleSelective(order, byOrderNo(orderNo)) > 0;
    }

    @Override
    public OrderLianlianPay getOrder(String orderNo) {
        return first(orderLianlianPayMapper.selectByExample(byOrderNo(orderNo)));
    }

    @Override
    public OrderLianlianPay getOrderByLoanId(Integer loanId) {
        OrderLianlianPayExample example = new OrderLianlianPayExample();
        // With no ordering clause, a loan with several orders yields whichever row the query
        // returns first.
        example.or().andLoanIdEqualTo(loanId);
        return first(orderLianlianPayMapper.selectByExample(example));
    }

    /**
     * Orders with no result yet, or one still in progress (APPLY, CHECK, PROCESSING).
     */
    @Override
    public List<OrderLianlianPay> getOrderLianlianPayOfNoReconciliation() {
        OrderLianlianPayExample example = new OrderLianlianPayExample();
        // Each or() adds a criteria group joined by OR, so a row matches if any group holds. The
        // empty string needs its own group because IS NULL does not match it.
        example.or().andResultPayIsNull();
        example.or().andResultPayEqualTo("");
        example.or().andResultPayIn(Lists.newArrayList("APPLY", "CHECK", "PROCESSING"));
        return orderLianlianPayMapper.selectByExample(example);
    }

    private static OrderLianlianPayExample byOrderNo(String orderNo) {
        OrderLianlianPayExample example = new OrderLianlianPayExample();
        example.or().andOrderNoEqualTo(orderNo);
        return example;
    }

    /**
     * Returns null for a null or empty list.
     */
    private static OrderLianlianPay first(List<OrderLianlianPay> orders) {
        return CollectionUtils.isEmpty(orders) ? null : orders.get(0);
    }
}
