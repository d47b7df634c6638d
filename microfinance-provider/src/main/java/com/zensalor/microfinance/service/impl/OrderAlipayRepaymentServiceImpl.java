/*
 * Stores Alipay repayment orders and reads them back through OrderAlipayRepaymentMapper. A caller
 * creates an order, can reuse a recent matching one through getLastOrder, and later fills in
 * Alipay notification fields through updateOrder; updates are selective, so fields left null keep
 * their stored values.
 */
package com.zensalor.microfinance.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.zensalor.microfinance.domain.OrderAlipayRepayment;
import com.zensalor.microfinance.domain.OrderAlipayRepaymentExample;
import com.zensalor.microfinance.mapper.OrderAlipayRepaymentMapper;
import com.zensalor.microfinance.service.OrderAlipayRepaymentService;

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
    public boolean createOrder(Integer userId, Integer loanId, String orderNo, double money,Integer type) {
        OrderAlipayRepayment order = new OrderAlipayRepayment();
        order.setCustomerId(userId);
        order.setLoanId(loanId);
        order.setOrderNo(orderNo);
        order.setMoney(money);
        order.setType(type);
        // Selective insert writes only the fields set here; true means at least one row was
        // inserted.
        return orderAlipayRepaymentMapper.insertSelective(order) > 0;
    }

    @Override
    public OrderAlipayRepayment getLastOrder(Integer userId, Integer loanId, double money, Integer type) {
        OrderAlipayRepaymentExample example = new OrderAlipayRepaymentExample();
        // Only orders created in the last 25 minutes that match customer, loan, exact amount and
        // type count. An order created at 10:00 is found until 10:25.
        example.or().andCustomerIdEqualTo(userId).andLoanIdEqualTo(loanId).andMoneyEqualTo(money).andTypeEqualTo(type).andGmtCreateGreaterThan(DateUtils.addMinutes(new Date(), -25));
        // Newest id first, so the latest matching order is the one returned.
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
        example.or().andOrderNoEqualTo(orderNo);
        List<OrderAlipayRepayment> orderAlipayRepayments = orderAlipayRepaymentMapper.selectByExample(example);
        if (!CollectionUtils.isEmpty(orderAlipayRepayments)) {
            // Order numbers are matched exactly; when several rows share one, the first returned
            // is used, and none gives null.
            return orderAlipayRepayments.get(0);
        }
        return null;
    }

    @Override
    public boolean updateOrder(Integer id, JSONObject jsonObject) {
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

    @Override
    public boolean updateOrderAlipayRepayment(OrderAlipayRepayment orderAlipayRepayment) {
        // Writes only the non-null fields of the given object, matched by its id; true when a row
        // changed.
        return orderAlipayRepaymentMapper.updateByPrimaryKeySelective(orderAlipayRepayment) > 0;
    }
}
