/*
 * Retrofit endpoints that take the full or relative path per call via @Url. GET and DELETE send
 * the map as query parameters, POST sends it as form-encoded fields, and all return the raw body.
 */
package com.fenmetix.qrcodescan.retrofit;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ApiService {

    @GET
    Call<ResponseBody> get(@Url String url, @QueryMap Map<String, String> map);

    @FormUrlEncoded
    @POST
    Call<ResponseBody> post(@Url String url, @FieldMap Map<String, String> map);

    @DELETE
    Call<ResponseBody> del(@Url String url, @QueryMap Map<String, String> map);
}
