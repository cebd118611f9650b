/*
 * Receives the outcome of one HttpBuilder request: the raw Retrofit response on success, or an
 * ErrorInfo describing the failure.
 */
package com.fenmetix.libopensdk.architecture.network;

import com.fenmetix.libopensdk.architecture.entity.ErrorInfo;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * 功能说明: Http请求返回值
 */

public interface ICallback {


    void onSuccess(Response<ResponseBody> response);

    void onFailure(ErrorInfo errorInfo);

}
