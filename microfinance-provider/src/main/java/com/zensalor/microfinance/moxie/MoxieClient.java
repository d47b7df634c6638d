package com.zensalor.microfinance.moxie;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * Base of the Moxie API clients: a Retrofit on the API's base URL that sends the token in the
 * Authorization header and reads JSON with Jackson, ignoring fields the DTOs lack.
 */
public abstract class MoxieClient {

    protected Retrofit retrofit;

    public MoxieClient(String baseUrl, final String apiToken) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request().newBuilder().header("Authorization", "token " + apiToken).build();
            return chain.proceed(request);
        }).build();
        ObjectMapper objectMapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        retrofit = new Retrofit.Builder().baseUrl(baseUrl).client(client)
                .addConverterFactory(JacksonConverterFactory.create(objectMapper)).build();
    }
}
