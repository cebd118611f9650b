/*
 * Implements ResponseRepository by sending each request through a freshly built HttpBuilder and
 * turning the reported success or failure into one AResData, which the caller's ApiHandler
 * converts before the Callback receives the result. doPost, doGet and doDel differ only in the
 * method string they pass to the private doRequest, which takes the activity and base URL from
 * OpenSDKInst and wraps params with RequestGenerate. A readable body becomes an ok AResData
 * carrying the raw JSON; a null body, a read failure or a transport error becomes a network-fail
 * AResData with SDK_NETWORK_ERROR.
 */
package com.fenmetix.libopensdk.architecture.network;

import com.fenmetix.libopensdk.api.ApiHandler;
import com.fenmetix.libopensdk.architecture.entity.ErrorInfo;
import com.fenmetix.libopensdk.constant.OpenSDKErrorAction;
import com.fenmetix.libopensdk.model.AResData;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.supersdk.utils.LogUtil;

import java.io.IOException;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class ApiClient implements ResponseRepository {

    @Override
    public void doPost(String url, Map<String, Object> params, ConnectApi.Callback callback, ApiHandler handle) {
        doRequest("post", url, params, callback, handle);
    }

    @Override
    public void doGet(String url, Map<String, Object> params, ConnectApi.Callback callback, ApiHandler handle) {
        doRequest("get", url, params, callback, handle);
    }

    @Override
    public void doDel(String url, Map<String, Object> params, ConnectApi.Callback callback, ApiHandler handle) {
        doRequest("delete", url, params, callback, handle);
    }


    private void doRequest(String method, String url, Map<String, Object> params, ConnectApi.Callback callback, ApiHandler handle) {
        new HttpBuilder.Builder(OpenSDKInst.instance().getActivity())
                .baseURL(OpenSDKInst.instance().getBaseUrl())
                .build()
                .doRequest(method, url, url.contains("v2") ? RequestGenerate.generateData("type_v2",params):RequestGenerate.generateData("type",params) , new ICallback() {
                    @Override
                    public void onSuccess(Response<ResponseBody> response) {
                        // body() can still be null on a successful status such as 204, which
                        // handle treats as a network failure.
                        handle(response.body(), callback, handle);
                    }

                    @Override
                    public void onFailure(ErrorInfo errorInfo) {
                        handleError(errorInfo, callback, handle);
                    }
                });
    }

    //公用可以获取url
    public void doRequest(String method, String baseUrl,String url, Map<String, Object> params, ConnectApi.Callback<ResponseBody> callback) {
        new HttpBuilder.Builder(OpenSDKInst.instance().getActivity())
                .baseURL(baseUrl)
                .build()
                .doRequest(method, url, params, new ICallback() {
                    @Override
                    public void onSuccess(Response<ResponseBody> response) {
                        callback.onResponse(response.body());
                    }

                    @Override
                    public void onFailure(ErrorInfo errorInfo) {
                        // Every failure kind arrives as a null body, so callers must null-check
                        // and cannot tell failure kinds apart.
                        callback.onResponse(null);
                    }
                });
    }

    private void handle(ResponseBody responseBody, ConnectApi.Callback mCallback, ApiHandler apiHandler) {
        AResData responseData = new AResData() {
        };
        if (responseBody != null) {
            responseData.setOk();
            String jsonData;
            try {
                // ResponseBody.string() reads the whole body and closes it, so it can be read only
                // once; the text is kept under the "jsonData" key for the handler to parse.
                jsonData = responseBody.string();
                LogUtil.d("response " + jsonData);
                responseData.setData("jsonData", jsonData);
            } catch (IOException e) {
                e.printStackTrace();
                LogUtil.e("responseBody.string IO Exception");
                responseData.setNetworkFail();
                responseData.setError(OpenSDKErrorAction.SDK_NETWORK_ERROR, "网络异常，请检查网络配置");
            }
        } else {
            LogUtil.e("Get Info Response is Null.");
            responseData.setNetworkFail();
            responseData.setError(OpenSDKErrorAction.SDK_NETWORK_ERROR, "网络异常，请检查网络配置");
        }
        // This runs inside HttpBuilder's try block, so an exception thrown by the handler or
        // callback is caught there and reported as a failure, which reaches handleError and this
        // callback a second time.
        mCallback.onResponse(apiHandler.handle(responseData));
    }

    /**
     * Ignores the ErrorInfo entirely: offline, empty URL, error status and transport failures all
     * reach the handler as the same SDK_NETWORK_ERROR result.
     */
    private void handleError(ErrorInfo errorInfo, ConnectApi.Callback mCallback, ApiHandler apiHandler) {
        AResData responseData = new AResData() {
        };

        responseData.setNetworkFail();
        responseData.setError(OpenSDKErrorAction.SDK_NETWORK_ERROR, "网络异常，请检查网络配置");
        mCallback.onResponse(apiHandler.handle(responseData));
    }

}
