/*
 * Spring component that builds a Retrofit proxy of AlipayApi from the inherited retrofit instance,
 * using the base URL and token injected from configuration. Each public method creates a call for
 * the task id and executes it synchronously on the caller's thread. On status 200 it returns the
 * deserialized body. Any other status is logged at info level and yields null, while an
 * IOException from the transport propagates to the caller.
 */
package com.zensalor.microfinance.moxie.alipay.api;

import com.alibaba.fastjson.JSONObject;
import com.zensalor.microfinance.moxie.MoxieClient;
import com.zensalor.microfinance.moxie.alipay.dto.AlipayTradeRecord;
import com.zensalor.microfinance.moxie.alipay.dto.AlipayUserInfo;
import com.zensalor.microfinance.moxie.alipay.dto.AlipayWealth;

import java.io.IOException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

import retrofit2.Call;
import retrofit2.Response;

@Component
public class AlipayClient extends MoxieClient {

	@Autowired
	public AlipayClient(@Value("${moxie.api.baseUrl}") String baseUrl,
						@Value("${moxie.api.token}") String apiToken) {
		super(baseUrl, apiToken);
	}

	/**
	 * Field initializers run after the superclass constructor finishes, so this line sees whatever
	 * retrofit the MoxieClient constructor assigned.
	 */
	private AlipayApi api = retrofit.create(AlipayApi.class);

	private static final Logger LOGGER = LoggerFactory.getLogger(AlipayClient.class);

	public AlipayUserInfo getUserInfo(String taskId) throws IOException {
		Call<AlipayUserInfo> call = api.getBaseInfo(taskId);
		Response<AlipayUserInfo> response = call.execute();
		// Only exactly 200 counts as success, so a 204 or another 2xx code is logged and returns
		// null.
		if (response.code() == 200) {
			return response.body();
		}else {
			LOGGER.info("alipay getBaseInfo, status:{}, message:{}",
					response.code(), response.message());
			return null;
		}
	}

	public List<AlipayTradeRecord> getTradeInfo(String taskId) throws IOException {
		Call<List<AlipayTradeRecord>> call = api.getTradeInfo(taskId);
		Response<List<AlipayTradeRecord>> response = call.execute();
		if (response.code() == 200) {
			return response.body();
		}else {
			LOGGER.info("alipay getTradeInfo, status:{}, message:{}",
					response.code(), response.message());
			return null;
		}
	}

	public AlipayWealth getWealth(String taskId) throws IOException {
		Call<AlipayWealth> call = api.getWealth(taskId);
		Response<AlipayWealth> response = call.execute();
		if(response.code() == 200) {
			return response.body();
		}else {
			LOGGER.info("alipay getWealth, status:{}, message:{}",
					response.code(), response.message());
			return null;
		}
	}

	public JSONObject getData(String taskId) throws IOException {
		Call<JSONObject> call = api.getData(taskId);
		Response<JSONObject> response = call.execute();
		if(response.code() == 200) {
			return response.body();
		}else {
			LOGGER.info("alipay getData, status:{}, message:{}",
					response.code(), response.message());
			return null;
		}
	}
}
