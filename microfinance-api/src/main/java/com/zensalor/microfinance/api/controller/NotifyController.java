/*
 * Receives callbacks from outside services and hands each one to NotifyManage or CarrierService.
 * The task, authorize, fail and ali handlers first check the X-Moxie-Signature header with
 * moxieSigned and answer 401 when the check fails. When it passes, they parse the raw body,
 * forward the mobile number, task id or event, and answer 201. The repayment callbacks reply in
 * the form each sender reads: a ret_code JSON object for lianlian, and plain success or error text
 * for alipay, which posts form parameters.
 */
package com.zensalor.microfinance.api.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zensalor.microfinance.api.manage.NotifyManage;
import com.zensalor.microfinance.api.moxie.CarrierService;
import com.zensalor.microfinance.api.moxie.MoxieResponse;
import com.zensalor.microfinance.domain.udcredit.IDCardRequest;

import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.text.ParseException;
import java.util.Base64;
import java.util.Iterator;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/notify")
public class NotifyController {

	private static Logger logger = LoggerFactory.getLogger(NotifyController.class);

	@Autowired
	private NotifyManage notifyManage;

	@Autowired
	CarrierService carrierService;

	/**
	 * This is the shared HMAC key, read from configuration; moxieSigned reads it on every call.
	 */
	@Value("${moxie.signature.secret}")
	String secret;
    /**
     * Every signed handler reads these header names. Only the signature header decides whether a
     * request is processed; aliAuth forwards the event header, and the other handlers at most log
     * it.
     */
    private final static String HEADER_MOXIE_EVENT = "X-Moxie-Event";
    private final static String HEADER_MOXIE_TYPE = "X-Moxie-Type";
    private final static String HEADER_MOXIE_SIGNATURE = "X-Moxie-Signature";
    
	@PostMapping("/moxie")
	public void moxieNotify(@RequestBody JSONObject body) {
	}

	/**
	 * The body is taken as a raw String rather than a JSONObject, so the HMAC is computed over
	 * exactly the bytes that were sent; parsing and re-serialising could change key order or
	 * spacing and break the match.
	 */
	@PostMapping("/moxie/task")
	public Object moxieNotifyTask(@RequestBody String body,
	  			@RequestHeader(name = HEADER_MOXIE_EVENT, required = false) String moxieEvent,
	  			@RequestHeader(name = HEADER_MOXIE_TYPE, required = false) String moxieType,
	  			@RequestHeader(name = HEADER_MOXIE_SIGNATURE, required = false) String moxieSign,
	  			HttpServletResponse httpServletResponse)
		  			throws IOException, ParseException {
		logger.info(String.format("X-Moxie-Event:%s; X-Moxie-Type:%s; X-Moxie-Signature:%s", moxieEvent, moxieType, moxieSign));
		logger.info("/moxie/task==>" + body);
		if (!moxieSigned(body, moxieSign)) {
			httpServletResponse.setStatus(401);
			return null;
		}
 		// The body is parsed only after the signature passes. A missing mobile or task_id key
 		// gives null, which is passed to carrierService.task as is.
 		JSONObject jsonObject = JSON.parseObject(body);
		carrierService.task(jsonObject.getString("mobile"), jsonObject.getString("task_id"));
		
		// Status 201 acknowledges the callback, and the returned MoxieResponse is serialised as
		// the response body.
		httpServletResponse.setStatus(201);
		return new MoxieResponse();
	}
	@PostMapping("/moxie/authorize")
	public Object moxieNotifyAuthorize(@RequestBody String body,
  			@RequestHeader(name = HEADER_MOXIE_EVENT, required = false) String moxieEvent,
  			@RequestHeader(name = HEADER_MOXIE_TYPE, required = false) String moxieType,
  			@RequestHeader(name = HEADER_MOXIE_SIGNATURE, required = false) String moxieSign,
			HttpServletResponse httpServletResponse) {
		if (!moxieSigned(body, moxieSign)) {
			httpServletResponse.setStatus(401);
			return null;
		}
		JSONObject jsonObject = JSON.parseObject(body);
		logger.info("/moxie/authorize==>" + jsonObject.toString());
		carrierService.authorize(jsonObject.getString("mobile"));
		
		httpServletResponse.setStatus(201);
		return new MoxieResponse();
	}

	@PostMapping("/moxie/fail")
	public Object moxieNotifyFail(@RequestBody String body,
  			@RequestHeader(name = HEADER_MOXIE_EVENT, required = false) String moxieEvent,
  			@RequestHeader(name = HEADER_MOXIE_TYPE, required = false) String moxieType,
  			@RequestHeader(name = HEADER_MOXIE_SIGNATURE, required = false) String moxieSign,
			HttpServletResponse httpServletResponse) {
		if (!moxieSigned(body, moxieSign)) {
			httpServletResponse.setStatus(401);
			return null;
		}
		JSONObject jsonObject = JSON.parseObject(body);
		logger.info("/moxie/fail==>" + jsonObject.toString());
		carrierService.authfalse(jsonObject.getString("mobile"));
		httpServletResponse.setStatus(201);
		return new MoxieResponse();
	}

	@PostMapping("/moxie/success")
	public Object moxieNotifySuccess(@RequestBody String body,
			@RequestHeader(name = HEADER_MOXIE_EVENT, required = false) String moxieEvent,
  			@RequestHeader(name = HEADER_MOXIE_TYPE, required = false) String moxieType,
  			@RequestHeader(name = HEADER_MOXIE_SIGNATURE, required = false) String moxieSign,
			HttpServletResponse httpServletResponse) throws IOException {
		// This handler parses the body only so it can be logged; it forwards nothing and always
		// acknowledges with 201.
		JSONObject jsonObject = JSON.parseObject(body);
		logger.info("/moxie/success==>" + jsonObject.toString());
		httpServletResponse.setStatus(201);
		return new MoxieResponse();
	}

	@PostMapping("/moxie/repair")
	public Object moxieNotifyRepair(@RequestBody JSONObject body) {
		logger.info("/moxie/repair==>" + body.toString());
		return "";
	}

	@PostMapping("/idcard")
	public Object notifyFace(@RequestBody IDCardRequest request) {
		return notifyManage.idCardVerify(request);
	}

	// ------------------------------------连连支付start------------------------------------
	@PostMapping("/lianlian/repayment")
	public Object lianlianRepayment(@RequestBody JSONObject body) {
		logger.info("lianlian repayment=>" + body.toString());
		// The reply tells the sender whether NotifyManage accepted the notification: ret_code 0000
		// when it returns true, 1000 when it returns false, each with a matching message.
		JSONObject result = new JSONObject();
		if (notifyManage.notifyLianPayRepayment(body)) {
			result.put("ret_code", "0000");
			result.put("ret_msg", "接收成功！");
		} else {
			result.put("ret_code", "1000");
			result.put("ret_msg", "接收失败！");
		}
		return result;
	}
	// ------------------------------------连连支付end------------------------------------

	@PostMapping("/alipay/repayment")
	public void alipayRepayment(HttpServletRequest request, HttpServletResponse response) {
		JSONObject params = new JSONObject();
		// The form parameters are flattened into one JSON object, and each name maps to its values
		// joined by commas. For example, a=[x,y] becomes "x,y", and a single value stays as it is.
		Map requestParams = request.getParameterMap();
		for (Iterator iter = requestParams.keySet().iterator(); iter.hasNext();) {
			String name = (String) iter.next();
			String[] values = (String[]) requestParams.get(name);
			String valueStr = "";
			for (int i = 0; i < values.length; i++) {
				// A comma follows every value except the last, so no trailing separator is left;
				// an empty value array yields the empty string.
				valueStr = (i == values.length - 1) ? valueStr + values[i]
						: valueStr + values[i] + ",";
			}
			params.put(name, valueStr);
		}
		logger.info("alipay repayment=>" + params);
		if(notifyManage.notifyAliPayRepayment(params)) {
			logger.info("success");
			// Both outcomes use HTTP 200, so the sender tells them apart only by the plain-text
			// body, success or error.
			writeMessage(response, 200, "success");
		}else {
			logger.info("error");
			writeMessage(response, 200, "error");
		}
	}
	
	// ------------------------------------支付宝授权start------------------------------------
	@PostMapping("/ali")
	public void aliAuth(@RequestBody String body,
  			@RequestHeader(name = HEADER_MOXIE_EVENT, required = false) String moxieEvent,
  			@RequestHeader(name = HEADER_MOXIE_TYPE, required = false) String moxieType,
  			@RequestHeader(name = HEADER_MOXIE_SIGNATURE, required = false) String moxieSign,
			HttpServletResponse httpServletResponse) {
		// Unlike the other signed handlers, a rejection here also writes the text FAIL along with
		// the 401 status.
		if (!moxieSigned(body, moxieSign)) {
			writeMessage(httpServletResponse, 401, "FAIL");
			return;
		}
 		JSONObject jsonObject = JSON.parseObject(body);
 		notifyManage.notifyAliAuth(moxieEvent, jsonObject);
		logger.info("body:" + body);
		logger.info(String.format("moxieEvent:%s;moxieType:%s;moxieSign:%s", moxieEvent, moxieType, moxieSign));
		writeMessage(httpServletResponse, 201, "SUCCESS");
	}
	// ------------------------------------支付宝授权end------------------------------------

	/**
	 * Whether the callback comes from Moxie: its signature header is the Base64 of the body's
	 * HmacSHA256 under the shared secret.
	 */
	private boolean moxieSigned(String body, String moxieSign) {
		// A missing header can never match, so the request is rejected without computing the HMAC.
		if (moxieSign == null) {
			return false;
		}
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
			// The digest is Base64-encoded before comparison, because the header carries the
			// Base64 text rather than the raw bytes.
			byte[] expected = Base64.getEncoder().encode(mac.doFinal(body.getBytes(StandardCharsets.UTF_8)));
			// MessageDigest.isEqual takes time independent of where the first difference lies, so
			// response timing does not show how much of a signature matched; arrays of different
			// lengths compare unequal.
			return MessageDigest.isEqual(expected, moxieSign.getBytes(StandardCharsets.UTF_8));
		} catch (GeneralSecurityException e) {
			logger.error("moxieSigned", e);
			return false;
		}
	}

	/**
	 * The status is set before the writer is used, because once the response is committed the
	 * status can no longer change.
	 */
	private void writeMessage(HttpServletResponse response, final int status, final String content) {
		response.setStatus(status);
		try {
			PrintWriter printWriter = response.getWriter();
			printWriter.write(content);
		} catch (IOException e) {
		}
	}


}
