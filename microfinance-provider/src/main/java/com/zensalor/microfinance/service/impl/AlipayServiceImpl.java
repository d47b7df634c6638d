/*
 * Builds signed Alipay app-payment order strings and verifies Alipay notification signatures,
 * choosing among stored Alipay accounts. Usable accounts and all accounts are cached in Redis as
 * JSON string lists, filled from AlipayAccountService on a cache miss. nextUsableAccount rotates
 * through the usable list using a Redis counter. repayment picks an account, keeps a re-created
 * order on the app id it already has, records that choice and daily per-app statistics, and then
 * signs the request with that account's keys. signature picks the public key by the notification's
 * app_id. Exported as a Dubbo service with version 1.0.0.
 */
package com.zensalor.microfinance.service.impl;

import com.alibaba.dubbo.config.annotation.Service;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.api.AlipayApiException;
import com.alipay.api.AlipayClient;
import com.alipay.api.DefaultAlipayClient;
import com.alipay.api.domain.AlipayTradeAppPayModel;
import com.alipay.api.internal.util.AlipaySignature;
import com.alipay.api.request.AlipayTradeAppPayRequest;
import com.alipay.api.response.AlipayTradeAppPayResponse;
import com.zensalor.microfinance.domain.AlipayAccount;
import com.zensalor.microfinance.domain.AlipayAccountExample;
import com.zensalor.microfinance.domain.AlipayAccountWithBLOBs;
import com.zensalor.microfinance.domain.OrderAlipayRepayment;
import com.zensalor.microfinance.lianpay.Constants;
import com.zensalor.microfinance.moxie.ExAlipayService;
import com.zensalor.microfinance.service.AlipayAccountService;
import com.zensalor.microfinance.service.AlipayService;
import com.zensalor.microfinance.service.OrderAlipayRepaymentService;
import com.zensalor.microfinance.util.cache.RedisCache;
import com.google.common.base.Function;
import com.google.common.collect.Lists;

import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.time.DateFormatUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Service(version = "1.0.0")
public class AlipayServiceImpl implements AlipayService {

	private static Logger logger = LoggerFactory.getLogger(AlipayServiceImpl.class);


	@Value("${alipay.app_id}")
	private String APP_ID;

	@Value("${alipay.app_private_key}")
	private String APP_PRIVATE_KEY;

	/**
	 * Fallback key for signature when no stored account matches the notification's app_id.
	 */
	@Value("${alipay.public_key}")
	private String ALIPAY_PUBLIC_KEY;

	/**
	 * Notify address set on every payment request built in repayment.
	 */
	@Value("${alipay.notify}")
	private String ALIPAY_NOTIFY;


	/**
	 * Compared with Constants.MONEY_KEY in repayment; when they differ, every payment amount is
	 * replaced by 0.01.
	 */
	@Value("${money.key}")
    String MONEY_KEY;

	/**
	 * Redis key of the counter that nextUsableAccount reduces modulo the usable-account count.
	 */
	private final String ALIPAY_KEY = "alipay";

	/**
	 * Redis list of the usable accounts as JSON strings, read by index in findAccount.
	 */
	private final String ALIPAY_ACCOUNT_KEY = "alipayAccount";

	/**
	 * Redis list of all accounts as JSON strings, used when matching app ids in repayment and
	 * signature.
	 */
	private final String ALIPAY_ACCOUNT_ALL_KEY = "alipayAccountAll";

	private final String ALIPAY_REPAYMENT_STATISTICS = "alipay_repayment_statistics";

	@Autowired
	private ExAlipayService exAlipayService;

	@Autowired
	private AlipayAccountService alipayAccountService;

	@Autowired
	private OrderAlipayRepaymentService orderAlipayRepaymentService;

	/**
	 * Used both for the client's request encoding and for the signature check.
	 */
	private String CHARSET = "utf-8";


	/**
	 * Returns the length of the cached usable-account list, or fills the cache from the database
	 * and returns the row count; with no usable rows it returns 0 and writes nothing.
	 */
	private long findAlipayAccountSize(String key) {
		long alipayAccountNumber = 0L;
		if (RedisCache.hasCache(key)) {
			alipayAccountNumber = RedisCache.getListSize(key);
		} else {
			List<AlipayAccountWithBLOBs> usableAlipay = alipayAccountService.findUsableAlipay();
			if (CollectionUtils.isEmpty(usableAlipay)) {
				return 0L;
			}
			// Guava's Lists.transform gives a lazy view, so each account is turned into JSON only
			// when setListCache reads the list.
			List<String> usableAlipayList = Lists.transform(usableAlipay, new Function<AlipayAccount, String>() {
				@Override
				public String apply(AlipayAccount input) {
					return JSON.toJSONString(input);
				}
			});
			RedisCache.setListCache(key, usableAlipayList);
			alipayAccountNumber = usableAlipay.size();
		}
		return alipayAccountNumber;
	}

	/**
	 * Returns the account at index in the cached usable list, filling the cache from the database
	 * on a miss. Index must be below the list size; nextUsableAccount ensures this by taking a modulus.
	 */
	private AlipayAccountWithBLOBs findAccount(Integer index) {
		AlipayAccountWithBLOBs alipayAccount = null;
		if (RedisCache.hasGlobalCache(ALIPAY_ACCOUNT_KEY)) {
			String alipayAccountStr = (String) RedisCache.getListCacheByIndex(ALIPAY_ACCOUNT_KEY, index);
			alipayAccount = JSONObject.parseObject(alipayAccountStr, AlipayAccountWithBLOBs.class);
		} else {
			List<AlipayAccountWithBLOBs> usableAlipay = alipayAccountService.findUsableAlipay();
			if (CollectionUtils.isEmpty(usableAlipay)) {
				return null;
			}
			List<String> usableAlipayList = Lists.transform(usableAlipay, new Function<AlipayAccount, String>() {
				@Override
				public String apply(AlipayAccount input) {
					return JSON.toJSONString(input);
				}
			});
			RedisCache.setListCache(ALIPAY_ACCOUNT_KEY, usableAlipayList);
			// On a cache miss the account comes straight from the freshly loaded list, so this
			// result matches what the cache holds at that index.
			alipayAccount = usableAlipay.get(index);
		}
		return alipayAccount;
	}

	/**
	 * On a cache hit the cached JSON is parsed back into accounts lazily; an empty cached list
	 * yields null, while on a miss every database row is cached and returned.
	 */
	private List<AlipayAccountWithBLOBs> existAccount(String appId) {
		if (RedisCache.hasGlobalCache(ALIPAY_ACCOUNT_ALL_KEY)) {
			List<String> alipayAccounts = (List<String>) RedisCache.getGlobalList(ALIPAY_ACCOUNT_ALL_KEY);
			if (CollectionUtils.isEmpty(alipayAccounts)) {
				return null;
			}
			return Lists.transform(alipayAccounts, new Function<String, AlipayAccountWithBLOBs>() {
				@Override
				public AlipayAccountWithBLOBs apply(String input) {
					return JSON.parseObject(input, AlipayAccountWithBLOBs.class);
				}
			});
		} else {
			AlipayAccountExample alipayAccountExample = new AlipayAccountExample();
			List<AlipayAccountWithBLOBs> allAlipay = alipayAccountService.findAll(alipayAccountExample);
			List<String> allAlipayStr = Lists.transform(allAlipay, new Function<AlipayAccountWithBLOBs, String>() {
				@Override
				public String apply(AlipayAccountWithBLOBs input) {
					return JSON.toJSONString(input);
				}
			});
			RedisCache.setListCache(ALIPAY_ACCOUNT_ALL_KEY, allAlipayStr);
			return allAlipay;
		}
	}

	/**
	 * Picks accounts in turn: with a counter value of 7 and 3 usable accounts, index 7 % 3 = 1 is
	 * returned. It returns null when no account is usable.
	 */
	public AlipayAccountWithBLOBs nextUsableAccount() {
		Long alipayNum = RedisCache.getIncrement(ALIPAY_KEY);
		long num = findAlipayAccountSize(ALIPAY_ACCOUNT_KEY);

		if (num == 0L) {
			return null;
		}

		Integer index = (int) (alipayNum % num);

		return findAccount(index);
	}

	/**
	 * 第一步 获得支付宝payinfo
	 *
	 * @param orderNo
	 * @param subject
	 * @param body
	 * @param money
	 */
	public String repayment(String orderNo, String subject, String body, double money) {

		// Any deployment whose money.key differs from Constants.MONEY_KEY charges 0.01 instead of
		// the real amount.
		if(!Constants.MONEY_KEY.equals(MONEY_KEY)){
			money=0.01;
		}

		try {

			// The rotated account is the default and is replaced below only when the order already
			// carries a matching app id.
			AlipayAccountWithBLOBs account = nextUsableAccount();
			//验证订单
			OrderAlipayRepayment orderAlipayRepayment = orderAlipayRepaymentService.getOrder(orderNo);

			//如果此订单重新创建，则判断是否有之前生成订单的appId
			if(!StringUtils.isEmpty(orderAlipayRepayment)){
				List<AlipayAccountWithBLOBs> alipayAccountWithBLOBsList = existAccount(orderAlipayRepayment.getAppId());

				// When several accounts share the order's app id, the last one in the list is
				// kept.
				for (AlipayAccountWithBLOBs alipayAccountWithBLOBs : alipayAccountWithBLOBsList) {
					if (alipayAccountWithBLOBs.getAppId().equals(orderAlipayRepayment.getAppId())){
						account = alipayAccountWithBLOBs;
					}
				}
			}


			// Null here means no usable account was found and the order had no matching app id.
			if (StringUtils.isEmpty(account)) {
				logger.error("repayment:{}", "可用支付宝账号为空");
				return null;
			}

			//更新订单
			if (! StringUtils.isEmpty(orderAlipayRepayment)) {
				// Only id and appId are set, so the selective update rewrites just the order's app
				// id.
				OrderAlipayRepayment appIdUpdate = new OrderAlipayRepayment();
				appIdUpdate.setId(orderAlipayRepayment.getId());
				appIdUpdate.setAppId(account.getAppId());
				boolean updated = orderAlipayRepaymentService.updateOrderAlipayRepayment(appIdUpdate);
				logger.info("update:{}", updated);

				try {
					String nowStr = DateFormatUtils.format(new Date(), "yyyy-MM-dd");
					// Daily per-app statistics go in the hash appid-<yyyy-MM-dd>-<appId>, where
					// requestNum grows by 1 and requestMoney by the charged amount; failures are
					// only logged so payment continues. This runs only for existing orders.
					RedisCache.CacheHashIncrement("appid-"+nowStr +"-" + account.getAppId(), "requestNum", 1l);
					RedisCache.CacheHashIncrement("appid-"+nowStr +"-" + account.getAppId(), "requestMoney", money);
				} catch (Exception e) {
					logger.error("repayment>>>alipay-statistics", e);
				}
			}

			// The client signs with the chosen account's private key and checks responses with its
			// stored public key, both decoded from UTF-8 bytes, using RSA2 and JSON.
			AlipayClient alipayClient = new DefaultAlipayClient("https://openapi.alipay.com/gateway.do", account.getAppId(), new String(account.getPrivateKey(), "UTF-8"), "json", CHARSET, new String(account.getPublicKey(), "UTF-8"), "RSA2");
			AlipayTradeAppPayRequest request = new AlipayTradeAppPayRequest();
			AlipayTradeAppPayModel model = new AlipayTradeAppPayModel();
			model.setBody(body);
			model.setSubject(subject);
			model.setOutTradeNo(orderNo);
			// The buyer has 30 minutes to pay, which is close to the 25-minute reuse window in
			// OrderAlipayRepaymentServiceImpl.getLastOrder.
			model.setTimeoutExpress("30m");
			// String.valueOf on a double gives strings such as 0.01 or 100.0 as the amount.
			model.setTotalAmount(String.valueOf(money));
			model.setProductCode("QUICK_MSECURITY_PAY");
			request.setBizModel(model);
			request.setNotifyUrl(ALIPAY_NOTIFY);

			// sdkExecute builds the signed order string locally for the app to submit; any
			// exception in this method is logged and yields null.
			AlipayTradeAppPayResponse response = alipayClient.sdkExecute(request);
			String orderString = response.getBody();
			logger.info(orderString);
			return orderString;
		} catch (Exception e) {
			logger.error("repayment", e);
		}
		return null;
	}

	/**
	 * 第二步 验证数据真伪
	 *
	 * @param params
	 * @return
	 */
	public boolean signature(Map<String, String> params) {
		try {
			// Checks the notification parameters with RSA2 against the public key of the account
			// named by its app_id, or the configured alipay.public_key when no stored account has
			// that app id; any verification error returns false.
			String publicKey = ALIPAY_PUBLIC_KEY;
			String appId = params.get("app_id");
			List<AlipayAccountWithBLOBs> alipayAccounts = existAccount(appId);
			if (appId != null && alipayAccounts != null) {
				for (AlipayAccountWithBLOBs alipayAccount : alipayAccounts) {
					// A matching account with no stored public key leaves the key from the
					// previous match, or the configured fallback.
					if (appId.equals(alipayAccount.getAppId()) && alipayAccount.getPublicKey() != null) {
						publicKey = new String(alipayAccount.getPublicKey(), StandardCharsets.UTF_8);
					}
				}
			}
			return AlipaySignature.rsaCheckV1(params, publicKey, CHARSET, "RSA2");
		} catch (AlipayApiException e) {
			logger.error("signature", e);
			return false;
		}
	}

	/**
	 * Delegates unchanged to ExAlipayService for the given task id.
	 */
	public JSONObject getAlipayData(String taskId) {
		return exAlipayService.getAlipayData(taskId);
	}

	public static void main(String[] args) {
	}
}
