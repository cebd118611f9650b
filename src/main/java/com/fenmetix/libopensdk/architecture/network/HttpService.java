/*
 * Retrofit interface whose calls take the relative URL, parameters and headers at call time rather
 * than fixed paths. get sends params as a query string, post and delete as form fields, and
 * postJson sends a prepared body.
 */
package com.fenmetix.libopensdk.architecture.network;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * 功能说明: 实现Http请求
 */
public interface HttpService {
    @GET
    Call<ResponseBody> get(@Url String url, @QueryMap Map<String, Object> params, @HeaderMap Map<String, String> headerMap);

    @FormUrlEncoded
    @POST
    Call<ResponseBody> post(@Url String url, @FieldMap Map<String, Object> params, @HeaderMap Map<String, String> headerMap);

    @POST
    Call<ResponseBody> postJson(@Url String url, @Body RequestBody body, @HeaderMap Map<String, String> headerMap);

    @FormUrlEncoded
    @HTTP(method = "DELETE", hasBody = true)
    Call<ResponseBody> delete(@Url String url, @FieldMap Map<String, Object> params, @HeaderMap Map<String, String> headerMap);
}
