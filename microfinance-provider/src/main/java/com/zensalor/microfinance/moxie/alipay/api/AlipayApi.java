/*
 * Retrofit interface in which each method maps to a GET path, with the task id substituted into
 * the {taskId} segment. Each method returns a Call that sends its request only when it is
 * executed.
 */
package com.zensalor.microfinance.moxie.alipay.api;

import com.alibaba.fastjson.JSONObject;
import com.zensalor.microfinance.moxie.alipay.dto.AlipayTradeRecord;
import com.zensalor.microfinance.moxie.alipay.dto.AlipayUserInfo;
import com.zensalor.microfinance.moxie.alipay.dto.AlipayWealth;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface AlipayApi {

	@GET("/gateway/alipay/v2/baseinfo/{taskId}")
	Call<AlipayUserInfo> getBaseInfo(@Path("taskId") String taskId);

	@GET("/gateway/alipay/v2/tradeinfo/{taskId}")
	Call<List<AlipayTradeRecord>> getTradeInfo(@Path("taskId") String taskId);

	@GET("/gateway/alipay/v2/wealth/{taskId}")
	Call<AlipayWealth> getWealth(@Path("taskId") String taskId);

	@GET("/gateway/alipay/v4/report/{taskId}")
	Call<AlipayWealth> getReport(@Path("taskId") String taskId);

	/**
	 * The body type is fastjson's JSONObject, so the Retrofit instance needs a converter that can
	 * produce that type.
	 */
	@GET("/gateway/alipay/v5/data/{taskId}")
	Call<JSONObject> getData(@Path("taskId") String taskId);

}
