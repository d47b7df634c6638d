/*
 * Turns the notices of outside services into changes to loans and certifications. A LianLian or
 * Alipay repayment notice is matched to its stored order, and the order is updated with the
 * notice. Only a paid result goes on to settle, which moves the loan's status, records a receipt
 * and recomputes the customer's used credit. An order whose status already equals ORDER_DONE
 * answers true before anything is written. Alipay notices must pass the signature check before any
 * lookup. Moxie events are always stored on the customer's Alipay certification before any step
 * that depends on the event type.
 */
package com.zensalor.microfinance.api.manage.impl;

import com.alibaba.fastjson.JSONObject;
import com.zensalor.microfinance.api.domain.OrderAlipayRepayment;
import com.zensalor.microfinance.api.domain.OrderLianlianRepayment;
import com.zensalor.microfinance.api.enums.AuthStatus;
import com.zensalor.microfinance.api.enums.LoanStatus;
import com.zensalor.microfinance.api.enums.RepaymentPayType;
import com.zensalor.microfinance.api.enums.RepaymentType;
import com.zensalor.microfinance.api.manage.NotifyManage;
import com.zensalor.microfinance.api.service.AlipayAuthService;
import com.zensalor.microfinance.api.service.CustomerService;
import com.zensalor.microfinance.api.service.LoanService;
import com.zensalor.microfinance.api.service.OrderAlipayRepaymentService;
import com.zensalor.microfinance.api.service.OrderLianlianRepaymentService;
import com.zensalor.microfinance.api.service.ReceiveService;
import com.zensalor.microfinance.api.service.external.AlipayService;
import com.zensalor.microfinance.api.service.external.NotifyService;
import com.zensalor.microfinance.domain.udcredit.IDCardRequest;
import com.zensalor.microfinance.domain.udcredit.IDCardResponse;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Handles the notices of outside services: a repayment notice settles its loan once, a Moxie
 * Alipay event updates the customer's Alipay certification.
 */
@Component
public class NotifyManageImpl implements NotifyManage {

    private static Logger logger = LoggerFactory.getLogger(NotifyManageImpl.class);

    /**
     * This is the status of an order already handled. It is compared with Integer.equals, so an
     * order with a null status counts as not yet handled.
     */
    private static final int ORDER_DONE = 1;

    @Autowired
    NotifyService notifyService;

    @Autowired
    OrderLianlianRepaymentService orderLianlianRepaymentService;

    @Autowired
    OrderAlipayRepaymentService orderAlipayRepaymentService;

    @Autowired
    AlipayService alipayService;

    @Autowired
    LoanService loanService;

    @Autowired
    ReceiveService receiveService;

    @Autowired
    CustomerService customerService;

    @Autowired
    AlipayAuthService alipayAuthService;

    @Override
    public IDCardResponse idCardVerify(IDCardRequest request) {
        // Passes the request straight to NotifyService; nothing is stored here.
        return notifyService.idCardVerify(request);
    }

    /**
     * False for an unknown order; an order already handled answers true and is not settled again.
     */
    @Override
    public boolean notifyLianPayRepayment(JSONObject body) {
        // The stored order is found by the notice's no_order field. A null return, for no match,
        // ends the call with false.
        OrderLianlianRepayment order = orderLianlianRepaymentService.getOrder(body.getString("no_order"));
        if (order == null) {
            return false;
        }
        // This check comes before updateOrder, so a repeated notice for a handled order leaves the
        // stored order untouched.
        if (Integer.valueOf(ORDER_DONE).equals(order.getStatus())) {
            return true;
        }
        // Every notice that gets this far updates the order, whether it was paid or not, so a
        // failed payment is recorded as well.
        orderLianlianRepaymentService.updateOrder(order.getId(), body);
        // Only result_pay SUCCESS settles the loan. Any other result leaves the loan unchanged,
        // yet the method still answers true.
        if ("SUCCESS".equals(body.getString("result_pay"))) {
            // The notice's oid_paybill becomes the outside order number on the receipt.
            settle(order.getType(), order.getLoanId(), order.getCustomerId(), RepaymentPayType.LIANLIANPAY,
                    order.getOrderNo(), body.getString("oid_paybill"));
        }
        return true;
    }

    /**
     * False for a bad signature or an unknown order; an order already handled answers true and is
     * not settled again.
     */
    @Override
    public boolean notifyAliPayRepayment(JSONObject params) {
        // Copies every parameter as a string for the signature check; a parameter whose value is
        // null stays null in the map.
        Map<String, String> signed = new HashMap<>();
        for (String key : params.keySet()) {
            signed.put(key, params.getString(key));
        }
        // The signature is checked before any order lookup or update, so a notice that fails it
        // changes nothing.
        if (!alipayService.signature(signed)) {
            logger.info("alipay notice: bad signature");
            return false;
        }
        // The notice's out_trade_no is matched against the stored order number.
        OrderAlipayRepayment order = orderAlipayRepaymentService.getOrder(params.getString("out_trade_no"));
        if (order == null) {
            return false;
        }
        if (Integer.valueOf(ORDER_DONE).equals(order.getStatus())) {
            return true;
        }
        orderAlipayRepaymentService.updateOrder(order.getId(), params);
        String tradeStatus = params.getString("trade_status");
        // TRADE_SUCCESS and TRADE_FINISHED both count as paid. Any other status updates the order
        // but settles nothing.
        if ("TRADE_SUCCESS".equals(tradeStatus) || "TRADE_FINISHED".equals(tradeStatus)) {
            // The notice's trade_no becomes the outside order number on the receipt.
            settle(order.getType(), order.getLoanId(), order.getCustomerId(), RepaymentPayType.ALIPAY,
                    order.getOrderNo(), params.getString("trade_no"));
        }
        return true;
    }

    /**
     * A full repayment closes the loan; a renewal closes it and opens its renewal. Either way the
     * receipt is recorded and the customer's used credit recomputed.
     */
    private void settle(Integer type, Integer loanId, Integer customerId, RepaymentPayType payType, String orderNo,
                        String outOrderNo) {
        // A code that maps to neither REPAYMENT nor RENEW, null included, falls into the branch
        // that logs and returns.
        RepaymentType repaymentType = RepaymentType.getRepayment(type);
        if (repaymentType == RepaymentType.REPAYMENT) {
            loanService.repaymentStatus(loanId, LoanStatus.REPAYMENT_SUCESS);
        } else if (repaymentType == RepaymentType.RENEW) {
            // The old loan is marked RENEW first, and then renewLoan opens the renewal for the
            // same customer.
            loanService.repaymentStatus(loanId, LoanStatus.RENEW);
            loanService.renewLoan(customerId, loanId);
        } else {
            logger.info("repayment notice of unknown type {}, loanId:{}", type, loanId);
            // Returning here skips the receipt and the credit update, so an unknown type leaves
            // nothing but the log line.
            return;
        }
        // The receipt text joins the two names with a colon; with a repayment name A and a
        // pay-type name B it reads "A:B".
        receiveService.createReceive(loanId, 1, repaymentType.getName() + ":" + payType.getName(), repaymentType,
                payType, orderNo, outOrderNo);
        // Runs after the status change and the receipt, for the customer whose order was paid.
        customerService.updateCustomerLoanUse(customerId);
    }

    /**
     * Stores the event on the customer's Alipay certification; "bill" runs the Alipay analysis,
     * "task.fail" marks the certification failed.
     */
    @Override
    public void notifyAliAuth(String event, JSONObject body) {
        // A missing user_id gives null, and that null is passed on to the Alipay certification
        // calls as it is.
        Integer userId = body.getInteger("user_id");
        String message = body.getString("message");
        // Every event is stored first, whatever its kind, before any step that depends on the
        // event.
        alipayAuthService.updateAlipayAuth(userId, body.getString("account"), body.getString("result"), message,
                body.getString("task_id"), body.getString("mapping_id"), event);
        // Only "bill" and "task.fail" get extra work; any other event is just stored.
        if ("bill".equals(event)) {
            alipayAuthService.analysisAlipay(userId);
        } else if ("task.fail".equals(event)) {
            // The event's message is kept as the reason the certification is marked UNPASS.
            alipayAuthService.updateAlipayAuthStatus(userId, AuthStatus.UNPASS, message);
        }
    }
}
