/*
 * Keeps repayment orders for one payment channel in the database, from creation to the channel's
 * notification. createOrder inserts a row; getLastOrder finds a recent matching row, and getOrder
 * finds a row by order number. updateOrder copies the notification fields onto a row and sets its
 * status to 1. All access goes through the generated mapper, whose selective writes skip null
 * properties.
 */
package com.zensalor.microfinance.api.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.zensalor.microfinance.api.domain.OrderAlipayRepayment;
import com.zensalor.microfinance.api.domain.OrderAlipayRepaymentExample;
import com.zensalor.microfinance.api.mapper.OrderAlipayRepaymentMapper;
import com.zensalor.microfinance.api.service.OrderAlipayRepaymentService;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang.time.DateUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class OrderAlipayRepaymentServiceImpl implements OrderAlipayRepaymentService {
    @Autowired
    OrderAlipayRepaymentMapper orderAlipayRepaymentMapper;

    @Override
    public boolean createOrder(Integer userId, Integer loanId, String orderNo, double money, Integer type) {
        OrderAlipayRepayment order = new OrderAlipayRepayment();
        order.setCustomerId(userId);
        order.setLoanId(loanId);
        order.setOrderNo(orderNo);
        order.setMoney(money);
        order.setType(type);
        // Only the five given properties are set, so the selective insert leaves the other columns
        // to their database defaults; true means at least one row was inserted.
        return orderAlipayRepaymentMapper.insertSelective(order) > 0;
    }

    @Override
    public OrderAlipayRepayment getLastOrder(Integer userId, Integer loanId, double money, Integer type) {
        OrderAlipayRepaymentExample example = new OrderAlipayRepaymentExample();
        // Matches only rows created in the last 25 minutes, with money compared for exact
        // equality: at 10:00 a row from 09:40 matches and one from 09:30 does not.
        example.or().andCustomerIdEqualTo(userId).andLoanIdEqualTo(loanId).andMoneyEqualTo(money).andTypeEqualTo(type)
                .andGmtCreateGreaterThan(DateUtils.addMinutes(new Date(), -25));
        // Sorting by id descending puts the newest matching row at index 0.
        example.setOrderByClause("id desc");

        List<OrderAlipayRepayment> orderAlipayRepayments = orderAlipayRepaymentMapper.selectByExample(example);
        if (!CollectionUtils.isEmpty(orderAlipayRepayments)) {
            return orderAlipayRepayments.get(0);
        }
        return null;
    }

    @Override
    public OrderAlipayRepayment getOrder(String orderNo) {
        OrderAlipayRepaymentExample example = new OrderAlipayRepaymentExample();
        // There is no ordering, so if several rows share an order number the result is whichever
        // the database returns first; no match yields null.
        example.or().andOrderNoEqualTo(orderNo);
        List<OrderAlipayRepayment> orderAlipayRepayments = orderAlipayRepaymentMapper.selectByExample(example);
        if (!CollectionUtils.isEmpty(orderAlipayRepayments)) {
            return orderAlipayRepayments.get(0);
        }
        return null;
    }

    @Override
    public boolean updateOrder(Integer id, JSONObject jsonObject) {
        // Only the id, the notification fields, status 1 and the raw JSON are set, so the
        // selective update changes just those columns. A key missing from the JSON gives null from
        // getString, and that column keeps its old value. False means no row has this id.
        OrderAlipayRepayment order = new OrderAlipayRepayment();
        order.setId(id);
        order.setAppId(jsonObject.getString("app_id"));
        order.setBuyerLogonId(jsonObject.getString("buyer_logon_id"));
        order.setBuyerAppId(jsonObject.getString("buyer_id"));
        order.setTradeNo(jsonObject.getString("trade_no"));
        order.setTradeStatus(jsonObject.getString("trade_status"));
        order.setBuyerLogonId(jsonObject.getString("buyer_logon_id"));
        order.setSellerId(jsonObject.getString("seller_id"));
        order.setSellerEmail(jsonObject.getString("seller_email"));
        order.setNotifyId(jsonObject.getString("notify_id"));
        order.setStatus(1);
        order.setJson(jsonObject.toString());
        return orderAlipayRepaymentMapper.updateByPrimaryKeySelective(order) > 0;
    }
}
