/*
 * Keeps repayment orders for a second payment channel, with the same flow as its sibling service.
 * createOrder inserts a row, and getLastOrder reuses a matching order created within 25 minutes.
 * getOrder loads an order by order number, and updateOrder records the channel's notification and
 * sets the row's status to 1. Every read and write uses the generated mapper with example criteria
 * or selective statements.
 */
package com.zensalor.microfinance.api.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.zensalor.microfinance.api.domain.OrderLianlianRepayment;
import com.zensalor.microfinance.api.domain.OrderLianlianRepaymentExample;
import com.zensalor.microfinance.api.mapper.OrderLianlianRepaymentMapper;
import com.zensalor.microfinance.api.service.OrderLianlianRepaymentService;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang.time.DateUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class OrderLianlianRepaymentServiceImpl implements OrderLianlianRepaymentService {
    @Autowired
    OrderLianlianRepaymentMapper orderLianlianRepaymentMapper;

    @Override
    public boolean createOrder(Integer userId, Integer loanId, String orderNo, double money, Integer type) {
        OrderLianlianRepayment order = new OrderLianlianRepayment();
        order.setCustomerId(userId);
        order.setLoanId(loanId);
        order.setOrderNo(orderNo);
        order.setMoney(money);
        order.setType(type);
        // The selective insert writes only the properties set here; status and timestamps come
        // from column defaults.
        return orderLianlianRepaymentMapper.insertSelective(order) > 0;
    }

    @Override
    public OrderLianlianRepayment getLastOrder(Integer userId, Integer loanId, double money, Integer type) {
        OrderLianlianRepaymentExample example = new OrderLianlianRepaymentExample();
        // The window is the last 25 minutes, counted from now: a call at 14:00 matches rows
        // created after 13:35 with the same customer, loan, type and exactly equal money.
        example.or().andCustomerIdEqualTo(userId).andLoanIdEqualTo(loanId).andMoneyEqualTo(money).andTypeEqualTo(type)
                .andGmtCreateGreaterThan(DateUtils.addMinutes(new Date(), -25));
        // Descending id order makes index 0 the most recently inserted match.
        example.setOrderByClause("id desc");

        List<OrderLianlianRepayment> orderLianlianRepayments = orderLianlianRepaymentMapper.selectByExample(example);
        if (!CollectionUtils.isEmpty(orderLianlianRepayments)) {
            return orderLianlianRepayments.get(0);
        }
        return null;
    }

    @Override
    public OrderLianlianRepayment getOrder(String orderNo) {
        OrderLianlianRepaymentExample example = new OrderLianlianRepaymentExample();
        // No ordering is applied, so duplicate order numbers return whichever row the database
        // yields first.
        example.or().andOrderNoEqualTo(orderNo);
        List<OrderLianlianRepayment> orderLianlianRepayments = orderLianlianRepaymentMapper.selectByExample(example);
        if (!CollectionUtils.isEmpty(orderLianlianRepayments)) {
            return orderLianlianRepayments.get(0);
        }
        return null;
    }

    @Override
    public boolean updateOrder(Integer id, JSONObject jsonObject) {
        // Sets only the id, the channel's result fields, status 1 and the whole JSON text. Keys
        // absent from the notification become null and are not written by the selective update.
        // The result is false when no row has this id.
        OrderLianlianRepayment order = new OrderLianlianRepayment();
        order.setId(id);
        order.setOidPartner(jsonObject.getString("oid_partner"));
        order.setOidPaybill(jsonObject.getString("oid_paybill"));
        order.setResultPay(jsonObject.getString("result_pay"));
        order.setPayType(jsonObject.getString("pay_type"));
        order.setSettleDate(jsonObject.getString("settle_date"));
        order.setBankCode(jsonObject.getString("bank_code"));
        order.setStatus(1);
        order.setJson(jsonObject.toString());
        return orderLianlianRepaymentMapper.updateByPrimaryKeySelective(order) > 0;
    }
}
