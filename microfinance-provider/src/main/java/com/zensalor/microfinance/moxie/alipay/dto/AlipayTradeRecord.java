package com.zensalor.microfinance.moxie.alipay.dto;

/**
 * One Alipay trade of a Moxie task's trade info. No field of it is read yet; Jackson skips the
 * trade's fields (MoxieClient ignores unknown ones).
 */
public class AlipayTradeRecord {
}
