/*
 * Sends payouts, payment confirmations, payment-status queries and merchant balance queries to the
 * LianLian Pay HTTP API, and verifies the RSA signatures on its responses. Each call builds a
 * request bean, signs its JSON with the merchant private key, then sets the sign. Payout and
 * confirmation requests are encrypted under the platform public key and wrapped with the partner
 * id; query requests post the signed JSON in clear. Overloads either take keys and the partner
 * from a LianlianPayMap or fall back to PaymentConstant defaults. confirmationPayment relies on
 * queryPaymentAndDealBusiness, and every response check goes through the three-argument checkSign.
 */
package com.zensalor.microfinance.lianpay;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zensalor.microfinance.configuration.LianlianPayConfig;
import com.zensalor.microfinance.domain.lianpay.QueryBalanceRequestBean;
import com.zensalor.microfinance.domain.lianpay.QueryBalanceResponseBean;
import com.zensalor.microfinance.exception.MicrofinanceException;
import com.zensalor.microfinance.lianpay.bean.ConfirmPaymentRequestBean;
import com.zensalor.microfinance.lianpay.bean.ConfirmPaymentResponseBean;
import com.zensalor.microfinance.lianpay.bean.PaymentRequestBean;
import com.zensalor.microfinance.lianpay.bean.PaymentResponseBean;
import com.zensalor.microfinance.lianpay.bean.QueryPaymentRequestBean;
import com.zensalor.microfinance.lianpay.bean.QueryPaymentResponseBean;
import com.zensalor.microfinance.lianpay.enums.PaymentConstant;
import com.zensalor.microfinance.lianpay.enums.PaymentStatusEnum;
import com.zensalor.microfinance.lianpay.util.SignUtil;
import com.zensalor.microfinance.lianpay.util.security.LianLianPaySecurity;
import com.zensalor.microfinance.util.HttpUtil;
import com.lianpay.api.util.TraderRSAUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

/**
 * Every method is static and the only shared state is the logger, so calls for different merchants
 * can run side by side; the merchant is chosen purely by which overload and keys are passed.
 */
public class LianLianPay {

	private static Logger logger = LoggerFactory.getLogger(LianLianPay.class);

	/**
	 * 实时付款，使用传入的商户配置
	 * 
	 * @param payAPPConfig
	 * @param orderNo
	 * @param dtOrder
	 * @param accountName
	 * @param toCardNo
	 * @param money
	 * @param businessName
	 * @param product
	 * @return
	 * @throws MicrofinanceException
	 */
	public static String payment(LianlianPayConfig.LianlianPayMap payAPPConfig, String orderNo, String dtOrder,
			String accountName, String toCardNo, double money, String businessName, String product)
			throws MicrofinanceException {

		// 组装json报文
		PaymentRequestBean paymentRequestBean = new PaymentRequestBean();
		paymentRequestBean.setNo_order(orderNo);
		paymentRequestBean.setDt_order(dtOrder);
		// Double.toString formatting decides the amount text sent: 100.5 becomes "100.5", 100
		// becomes "100.0", and 10000000 becomes "1.0E7".
		paymentRequestBean.setMoney_order(String.valueOf(money));
		paymentRequestBean.setCard_no(toCardNo);
		paymentRequestBean.setAcct_name(accountName);
		paymentRequestBean.setInfo_order(product);
		paymentRequestBean.setFlag_card("0");
		paymentRequestBean.setMemo(businessName);
		// The notify URL and partner id come from the given merchant config, so the asynchronous
		// result is posted to that merchant's URL rather than the default one.
		paymentRequestBean.setNotify_url(payAPPConfig.getPaymentNotifyUrl());
		paymentRequestBean.setOid_partner(payAPPConfig.getOidPartner());
		paymentRequestBean.setApi_version(PaymentConstant.API_VERSION);
		paymentRequestBean.setSign_type(PaymentConstant.SIGN_TYPE);

		// 生成签名
		String sign = SignUtil.genRSASign(JSON.parseObject(JSON.toJSONString(paymentRequestBean)),
				payAPPConfig.getBusinessPrivateKey());
		logger.info("sign:" + sign);
		// The sign is computed while the sign field is still null, and fastjson's default
		// serialization omits null fields, so the signed map never contains its own signature;
		// only the later serialization carries it.
		paymentRequestBean.setSign(sign);

		// 请求报文转为json字符串
		String paymentRequestStr = JSON.toJSONString(paymentRequestBean);
		// The card number and account name travel only inside the encrypted pay_load, never in the log.
		logger.info("实时付款请求：no_order=" + orderNo + ", money_order=" + paymentRequestBean.getMoney_order());

		// 执行加密
		String pay_load = null;
		try {
			// Any exception from encryption is wrapped as code 1 with its cause kept, so the
			// caller sees one exception type.
			pay_load = LianLianPaySecurity.encrypt(paymentRequestStr, payAPPConfig.getPublicKeyOnline());
		} catch (Exception e) {
			throw new MicrofinanceException(1, "加密异常", e);
		}
		// An empty result without an exception is still treated as failure, because sending an
		// empty pay_load would only be rejected by the API.
		if (StringUtils.isEmpty(pay_load)) {
			logger.error("加密异常:");
			throw new MicrofinanceException("加密异常");
		}

		// 建立请求参数 构建提交json
		JSONObject params = new JSONObject();
		// Only the partner id travels in clear beside the encrypted payload; it is the same
		// partner id placed inside the signed body.
		params.put("oid_partner", payAPPConfig.getOidPartner());
		params.put("pay_load", pay_load);
		// The raw response is returned unverified; pass it to checkSign(String) to parse it and
		// check its signature.
		String result = HttpUtil.doPost("https://instantpay.lianlianpay.com/paymentapi/payment.htm", params, "UTF-8");
		logger.info("付款接口返回响应报文：" + result);
		return result;
	}

	/**
	 * 实时付款，使用默认商户配置
	 * 
	 * @param orderNo
	 * @param dtOrder
	 * @param accountName
	 * @param toCardNo
	 * @param money
	 * @param businessName
	 * @param product
	 * @return
	 * @throws MicrofinanceException
	 */
	public static String payment(String orderNo, String dtOrder, String accountName, String toCardNo, double money,
			String businessName, String product) throws MicrofinanceException {

		// 组装json报文
		PaymentRequestBean paymentRequestBean = new PaymentRequestBean();
		// Same steps as the overload above, but the partner, notify URL and public key come from
		// PaymentConstant, so a change to one overload must be mirrored in the other.
		paymentRequestBean.setNo_order(orderNo);
		paymentRequestBean.setDt_order(dtOrder);
		paymentRequestBean.setMoney_order(String.valueOf(money));
		paymentRequestBean.setCard_no(toCardNo);
		paymentRequestBean.setAcct_name(accountName);
		paymentRequestBean.setInfo_order(product);
		paymentRequestBean.setFlag_card("0");
		paymentRequestBean.setMemo(businessName);
		paymentRequestBean.setNotify_url(PaymentConstant.PAYMENT_NOTIFY_URL);
		paymentRequestBean.setOid_partner(PaymentConstant.OID_PARTNER);
		paymentRequestBean.setApi_version(PaymentConstant.API_VERSION);
		paymentRequestBean.setSign_type(PaymentConstant.SIGN_TYPE);

		// 生成签名
		String sign = SignUtil.genRSASign(JSON.parseObject(JSON.toJSONString(paymentRequestBean)));
		logger.info("sign:" + sign);
		// This genRSASign overload is given no key argument, unlike the configured payout, which
		// passes the merchant's private key.
		paymentRequestBean.setSign(sign);

		// 请求报文转为json字符串
		String paymentRequestStr = JSON.toJSONString(paymentRequestBean);
		// The card number and account name travel only inside the encrypted pay_load, never in the log.
		logger.info("实时付款请求：no_order=" + orderNo + ", money_order=" + paymentRequestBean.getMoney_order());

		// 执行加密
		String pay_load = null;
		try {
			pay_load = LianLianPaySecurity.encrypt(paymentRequestStr, PaymentConstant.PUBLIC_KEY_ONLINE);
		} catch (Exception e) {
			throw new MicrofinanceException(1, "加密异常", e);
		}
		if (StringUtils.isEmpty(pay_load)) {
			logger.error("加密异常:");
			throw new MicrofinanceException("加密异常");
		}

		// 建立请求参数 构建提交json
		JSONObject params = new JSONObject();
		params.put("oid_partner", PaymentConstant.OID_PARTNER);
		params.put("pay_load", pay_load);
		String result = HttpUtil.doPost("https://instantpay.lianlianpay.com/paymentapi/payment.htm", params, "UTF-8");
		logger.info("付款接口返回响应报文：" + result);
		return result;
	}

	/**
	 * Throws code 2 on an empty response and code 3 when a success response fails verification.
	 * Any ret_code other than "0000" is returned without a signature check, so callers must test
	 * ret_code before relying on other fields.
	 */
	public static PaymentResponseBean checkSign(String paymentResponse) throws MicrofinanceException {

		if (StringUtils.isEmpty(paymentResponse)) {
			throw new MicrofinanceException(2, "response is empty");
		}

		PaymentResponseBean paymentResponseBean = JSON.parseObject(paymentResponse, PaymentResponseBean.class);

		// 仅对成功的响应验签
		if ("0000".equals(paymentResponseBean.getRet_code())
				&& !checkSign(paymentResponse, paymentResponseBean.getSign())) {
			throw new MicrofinanceException(3, "返回结果验签异常,可能数据被篡改");
		}

		return paymentResponseBean;
	}

	public static boolean checkSign(String paymentResponse, String paySign) {
		// Always verifies with the default PaymentConstant public key, whatever merchant sent the
		// request; per-merchant callers need the three-argument form.
		return checkSign(paymentResponse, paySign, PaymentConstant.PUBLIC_KEY_ONLINE);
	}

	/**
	 * The whole response text is parsed again and SignUtil.genSignData builds the string that
	 * TraderRSAUtil checks against paySign with the given public key.
	 */
	public static boolean checkSign(String paymentResponse, String paySign, String publicKeyOnline) {
		// 验签
		return TraderRSAUtil.checksign(publicKeyOnline,
				SignUtil.genSignData(JSON.parseObject(paymentResponse)), paySign);
	}

	/**
	 * 确认付款
	 * 
	 * @param payAPPConfig
	 * @param orderNo
	 * @param orderConfirmPayStatus
	 * @return
	 */
	public static ConfirmPaymentResponseBean confirmationPayment(LianlianPayConfig.LianlianPayMap payAPPConfig,
			String orderNo, String orderConfirmPayStatus) {
		// Every step sits in one try, so a query failure, a signature failure, an encryption error
		// or a network error all end as a logged null, the same result as an order that is not
		// awaiting confirmation.
		try {
			// 向连连查询当前付款状态
			QueryPaymentResponseBean queryPaymentResponseBean = queryPaymentAndDealBusiness(orderNo,
					payAPPConfig.getOidPartner(), payAPPConfig.getBusinessPrivateKey(),
					payAPPConfig.getPublicKeyOnline());
			// The status lookup uses the same merchant keys, so the confirmation is sent only
			// after a verified, successful query.
			if (null == queryPaymentResponseBean
					|| !"0000".equals(queryPaymentResponseBean.getRet_code())) {
				return null;
			}

			// 非检查交易，不可进入二次确定流程
			PaymentStatusEnum result = PaymentStatusEnum
					.getPaymentStatusEnumByValue(queryPaymentResponseBean.getResult_pay());
			// Only an order whose result_pay maps to PAYMENT_CHECK is confirmed; any other status,
			// including one the enum does not recognise, returns null without calling the confirm
			// endpoint.
			if (result != PaymentStatusEnum.PAYMENT_CHECK) {
				return null;
			}

			ConfirmPaymentRequestBean confirmPaymentRequestBean = new ConfirmPaymentRequestBean();
			confirmPaymentRequestBean.setNo_order(orderNo);
			confirmPaymentRequestBean.setApi_version(PaymentConstant.API_VERSION);
			confirmPaymentRequestBean.setOid_partner(payAPPConfig.getOidPartner());
			// The confirm code is passed through unchanged and is covered by the signature
			// computed next.
			confirmPaymentRequestBean.setConfirm_code(orderConfirmPayStatus);
			confirmPaymentRequestBean.setNotify_url(payAPPConfig.getPaymentNotifyUrl());
			confirmPaymentRequestBean.setSign_type(PaymentConstant.SIGN_TYPE);

			// 生成签名
			String sign = SignUtil
					.genRSASign(JSON.parseObject(JSON.toJSONString(confirmPaymentRequestBean)),
							payAPPConfig.getBusinessPrivateKey());
			confirmPaymentRequestBean.setSign(sign);

			String confirmPaymentStr = JSON.toJSONString(confirmPaymentRequestBean);
			// This request holds only the order number, partner, confirm code and notify URL, so
			// it is logged in full before encryption.
			logger.info("确认付款请求报文：" + confirmPaymentStr);

			// 执行加密
			String pay_load = null;
			try {
				pay_load = LianLianPaySecurity.encrypt(confirmPaymentStr, payAPPConfig.getPublicKeyOnline());
			} catch (Exception e) {
				throw new MicrofinanceException(1, "加密异常", e);
			}

			if (StringUtils.isEmpty(pay_load)) {
				logger.error("加密异常:");
				throw new MicrofinanceException("加密异常");
			}

			// 建立请求参数 构建提交json
			JSONObject params = new JSONObject();
			params.put("oid_partner", payAPPConfig.getOidPartner());
			params.put("pay_load", pay_load);
			// The confirmation response is not signature-checked here.
			String confirmResult = HttpUtil.doPost("https://instantpay.lianlianpay.com/paymentapi/confirmPayment.htm",
					params, "UTF-8");
			logger.info("确认付款查询接口响应报文：" + confirmResult);

			// 结果
			// Parsed as received. The caller has to test ret_code.
			return JSON.parseObject(confirmResult, ConfirmPaymentResponseBean.class);
		} catch (Exception ex) {
			logger.error("confirmationPayment", ex);
			return null;
		}
	}

	/**
	 * @param orderNo
	 * @return
	 */
	public static QueryPaymentResponseBean queryPaymentAndDealBusiness(String orderNo) {
		// Uses the default partner and both default keys from PaymentConstant.
		return queryPaymentAndDealBusiness(orderNo, PaymentConstant.OID_PARTNER, PaymentConstant.BUSINESS_PRIVATE_KEY,
				PaymentConstant.PUBLIC_KEY_ONLINE);
	}

	/**
	 * @param orderNo
	 * @param oidPartner
	 * @param privateKey
	 * @param publicKeyOnline
	 * @return
	 */
	public static QueryPaymentResponseBean queryPaymentAndDealBusiness(String orderNo, String oidPartner,
			String privateKey, String publicKeyOnline) {
		// Query requests are signed but not encrypted; the signed JSON itself is the post body.
		QueryPaymentRequestBean queryRequestBean = new QueryPaymentRequestBean();
		queryRequestBean.setNo_order(orderNo);
		queryRequestBean.setOid_partner(oidPartner);
		queryRequestBean.setApi_version(PaymentConstant.API_VERSION);
		queryRequestBean.setSign_type(PaymentConstant.SIGN_TYPE);
		// The sign is set from a serialization taken while it is still null, and the bean is
		// serialized again below so the posted map includes it.
		queryRequestBean.setSign(SignUtil.genRSASign(JSON.parseObject(JSON.toJSONString(queryRequestBean)), privateKey));

		String queryResult = HttpUtil.doPost("https://instantpay.lianlianpay.com/paymentapi/queryPayment.htm",
				JSON.parseObject(JSON.toJSONString(queryRequestBean)), "UTF-8");
		logger.info("实时付款查询接口响应报文：" + queryResult);

		// MicrofinanceException is thrown here although the method declares no throws clause, so
		// it must be unchecked and reaches the caller directly; confirmationPayment catches it and
		// returns null.
		if (StringUtils.isEmpty(queryResult)) {
			throw new MicrofinanceException(1, "实时付款查询接口响应异常");
		}

		QueryPaymentResponseBean queryPaymentResponseBean = JSONObject.parseObject(queryResult,
				QueryPaymentResponseBean.class);

		// 响应失败，直接返回结果
		if (!"0000".equals(queryPaymentResponseBean.getRet_code())) {
			// Failed responses come back unverified, mirroring checkSign(String); only "0000"
			// responses are trusted after verification.
			return queryPaymentResponseBean;
		}

		// 验签
		// 验签失败,有可能是数据被篡改
		if (!checkSign(queryResult, queryPaymentResponseBean.getSign(), publicKeyOnline)) {
			logger.error("返回结果验签异常,可能数据被篡改");
			throw new MicrofinanceException(1, "返回结果验签异常,可能数据被篡改");
		}

		return queryPaymentResponseBean;
	}

	/**
	 * 商户余额查询
	 * 
	 * @param oidPartner
	 * @return
	 */
	public static QueryBalanceResponseBean queryBalanceResponse(String oidPartner) {
		// Only the partner id is taken from the argument; the signing key and the verifying key
		// are the PaymentConstant defaults, so these must belong to the same merchant as
		// oidPartner.
		QueryBalanceRequestBean queryBalanceRequestBean = new QueryBalanceRequestBean();
		queryBalanceRequestBean.setApi_version(PaymentConstant.API_VERSION);
		queryBalanceRequestBean.setOid_partner(oidPartner);
		queryBalanceRequestBean.setSign_type(PaymentConstant.SIGN_TYPE);

		// 生成签名
		String sign = SignUtil.genRSASign(JSON.parseObject(JSON.toJSONString(queryBalanceRequestBean)),
				PaymentConstant.BUSINESS_PRIVATE_KEY);
		queryBalanceRequestBean.setSign(sign);

		// 发送请求
		String queryResult = HttpUtil.doPost("https://traderapi.lianlianpay.com/traderAcctQuery.htm",
				JSON.parseObject(JSON.toJSONString(queryBalanceRequestBean)), "UTF-8");
		logger.info("查询余额接口响应报文：" + queryResult);

		// 解析返回结果
		if (StringUtils.isEmpty(queryResult)) {
			throw new MicrofinanceException(1, "查询余额接口响应异常");
		}

		QueryBalanceResponseBean queryBalanceResponseBean = JSONObject.parseObject(queryResult,
				QueryBalanceResponseBean.class);

		// 响应失败，直接返回结果
		if (!"0000".equals(queryBalanceResponseBean.getRet_code())) {
			return queryBalanceResponseBean;
		}

		// 验签
		// 验签失败,有可能是数据被篡改
		if (!checkSign(queryResult, queryBalanceResponseBean.getSign(), PaymentConstant.PUBLIC_KEY_ONLINE)) {
			logger.error("返回结果验签异常,可能数据被篡改");
			throw new MicrofinanceException(1, "返回结果验签异常,可能数据被篡改");
		}
		return queryBalanceResponseBean;
	}

	public static QueryBalanceResponseBean queryBalanceResponse(String oidPartner, String privateKey,
			String publicKey) {
		// Same flow as the overload above, with the signing and verifying keys supplied by the
		// caller for the given partner.
		QueryBalanceRequestBean queryBalanceRequestBean = new QueryBalanceRequestBean();
		queryBalanceRequestBean.setApi_version(PaymentConstant.API_VERSION);
		queryBalanceRequestBean.setOid_partner(oidPartner);
		queryBalanceRequestBean.setSign_type(PaymentConstant.SIGN_TYPE);

		// 生成签名
		String sign = SignUtil.genRSASign(JSON.parseObject(JSON.toJSONString(queryBalanceRequestBean)), privateKey);
		queryBalanceRequestBean.setSign(sign);

		// 发送请求
		String queryResult = HttpUtil.doPost("https://traderapi.lianlianpay.com/traderAcctQuery.htm",
				JSON.parseObject(JSON.toJSONString(queryBalanceRequestBean)), "UTF-8");
		logger.info("查询余额接口响应报文：" + queryResult);

		// 解析返回结果
		if (StringUtils.isEmpty(queryResult)) {
			throw new MicrofinanceException(1, "查询余额接口响应异常");
		}

		QueryBalanceResponseBean queryBalanceResponseBean = JSONObject.parseObject(queryResult,
				QueryBalanceResponseBean.class);

		// 响应失败，直接返回结果
		if (!"0000".equals(queryBalanceResponseBean.getRet_code())) {
			return queryBalanceResponseBean;
		}

		// 验签
		// 验签失败,有可能是数据被篡改
		if (!checkSign(queryResult, queryBalanceResponseBean.getSign(), publicKey)) {
			logger.error("返回结果验签异常,可能数据被篡改");
			throw new MicrofinanceException(1, "返回结果验签异常,可能数据被篡改");
		}
		return queryBalanceResponseBean;
	}
}
