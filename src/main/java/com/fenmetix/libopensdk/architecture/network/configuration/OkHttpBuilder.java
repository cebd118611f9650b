/*
 * Creates a fresh OkHttpClient on every call. It has a NetworkInterceptor, retries on connection
 * failure, logs full bodies through LogUtil, and uses fixed timeouts. Application interceptors run
 * in the order they are added, so the logger sees requests after NetworkInterceptor has handled
 * them.
 */
package com.fenmetix.libopensdk.architecture.network.configuration;

import com.fenmetix.supersdk.utils.LogUtil;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class OkHttpBuilder {

    public static OkHttpClient build() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new NetworkInterceptor());
        builder.retryOnConnectionFailure(true);

        // BODY level logs request and response lines, headers and full bodies.
        HttpLoggingInterceptor OkHttpInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                LogUtil.d("httpLog:" + message);
            }
        }).setLevel(HttpLoggingInterceptor.Level.BODY);
        builder.addInterceptor(OkHttpInterceptor);

        // Allows 15 seconds to connect and 10 seconds each for reads and writes.
        builder.connectTimeout(15 * 1000, TimeUnit.MILLISECONDS);
        builder.readTimeout(10 * 1000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(10 * 1000, TimeUnit.MILLISECONDS);
        return builder.build();
    }
}
