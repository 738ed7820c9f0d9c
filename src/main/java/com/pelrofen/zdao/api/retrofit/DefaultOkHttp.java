package com.pelrofen.zdao.api.retrofit;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * One plain OkHttpClient for requests outside the Retrofit services (log uploads and the like).
 */
public class DefaultOkHttp {
    private static final DefaultOkHttp instance = new DefaultOkHttp();

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .build();

    public static DefaultOkHttp getInstance() {
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }
}
