package com.zensalor.microfinance.moxie.alipay.billitem;

/**
 * A Moxie Alipay bill task handed to AlipayService.fetchBill, which reads nothing of it yet.
 */
public class AlipayBillTask {
}
