/*
 * Builds a Retrofit HttpService over a base URL and an OkHttp client, then sends one request with
 * default form headers and reports the outcome through ICallback. Builder collects the context,
 * base URL, client and extra headers, and build creates the service before calling the private
 * constructor, which merges the headers. doRequest checks connectivity and the URL first, picks an
 * HttpService method from the method string and enqueues the call; request maps a successful
 * status to onSuccess and error statuses, exceptions and transport failures to onFailure with an
 * Error kind.
 */
package com.fenmetix.libopensdk.architecture.network;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.fenmetix.libopensdk.architecture.entity.Error;
import com.fenmetix.libopensdk.architecture.entity.ErrorInfo;
import com.fenmetix.libopensdk.architecture.network.configuration.OkHttpBuilder;
import com.fenmetix.libopensdk.utils.HttpUtil;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.utils.data.JSONUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 功能说明: Http请求流程框架类
 */

public class HttpBuilder {
    private final Context mContext;
    private final Map<String, String> mHeaders = new HashMap<>();
    private final HttpService mHttpService;


    public static class Builder {

        private final Context context;
        private final Map<String, String> headers = new HashMap<>();
        private String baseUrl;
        private OkHttpClient okHttpClient;

        public Builder(Context context) {
            // An Activity is swapped for its application context so the built object does not hold
            // the Activity; any other context is kept as given.
            this.context = context instanceof Activity ? context.getApplicationContext() : context;
            // A default client is made at once; client() replaces it if called before build.
            okHttpClient = OkHttpBuilder.build();
        }

        public Builder baseURL(String baseURL) {
            this.baseUrl = baseURL;
            return this;
        }

        public Builder client(OkHttpClient okHttpClient) {
            this.okHttpClient = okHttpClient;
            return this;
        }

        public Builder headers(Map<String, String> headers) {
            // Later calls add to earlier headers and overwrite any with the same name; a null map
            // throws NullPointerException.
            this.headers.putAll(headers);
            return this;
        }

        public Builder header(String name, String value) {
            this.headers.put(name, value);
            return this;
        }

        public HttpBuilder build() {
            // Retrofit throws IllegalArgumentException unless the filtered value is a valid HTTP
            // URL whose path, if it has segments, ends in '/'.
            HttpService mHttpService = new Retrofit.Builder()
                    .baseUrl(HttpUtil.filterBaseUrl(baseUrl))
                    .client(okHttpClient)
                    .build()
                    .create(HttpService.class);
            return new HttpBuilder(context, headers, mHttpService);
        }
    }


    private HttpBuilder(Context context, Map<String, String> headers, HttpService mHttpService) {
        this.mContext = context;
        this.mHeaders.put("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        this.mHeaders.put("Connection", "close");
        this.mHeaders.put("Charset", "UTF-8");
        // Read from OpenSDKInst each time an HttpBuilder is constructed, so a language change
        // applies to later requests only.
        this.mHeaders.put("Accept-Language", OpenSDKInst.instance().getLanguage());
        // Builder headers go in after the defaults, so one named, say, "Content-Type" replaces the
        // form-encoded default.
        this.mHeaders.putAll(headers);
        this.mHttpService = mHttpService;
    }


    public void doRequest(String method, String url, Map<String, Object> params, final ICallback iCallback) {
        Call<ResponseBody> call;
        // The offline check comes first, so with no connection even an empty URL reports
        // NETWORK_ERROR; these early failures call back synchronously on the caller's thread,
        // before anything is enqueued.
        if (!HttpUtil.isOnline(mContext)) {
            iCallback.onFailure(new ErrorInfo(Error.NETWORK_ERROR, "网络连接失败，请检查网络设置"));
            LogUtil.d("网络连接失败，请检查网络设置");
            return;
        }
        if (TextUtils.isEmpty(url)) {
            iCallback.onFailure(new ErrorInfo(Error.URL_ERROR, "请求地址不能为空"));
            LogUtil.d("请求地址不能为空");
            return;
        }
        if (mHttpService == null) {
            LogUtil.d("mHttpService is null");
            return;
        }
        // A switch on a null String throws NullPointerException; an unknown method such as "put"
        // falls to default and is sent as a form POST.
        switch (method) {
            case "delete":
                call = mHttpService.delete(HttpUtil.filterEndUrl(url), HttpUtil.filterParams(params), HttpUtil.filterHeaders(mHeaders));
                break;
            case "get":
                call = mHttpService.get(HttpUtil.filterEndUrl(url), HttpUtil.filterParams(params), HttpUtil.filterHeaders(mHeaders));
                break;
            case "post_json":
                // RequestBody.create with a media type that has no charset encodes the JSON string
                // as UTF-8.
                RequestBody body = RequestBody.create(MediaType.parse("application/json"), JSONUtil.mapToJsonObjectStr(params));
                Map<String, String> jsonHeaders = new HashMap<>(mHeaders);
                // The form Content-Type is dropped from a copy so it cannot replace the body's
                // application/json type, and mHeaders stays intact for later calls.
                jsonHeaders.remove("Content-Type");
                call = mHttpService.postJson(HttpUtil.filterEndUrl(url), body, HttpUtil.filterHeaders(jsonHeaders));
                break;
            case "post":
            default:
                call = mHttpService.post(HttpUtil.filterEndUrl(url), HttpUtil.filterParams(params), HttpUtil.filterHeaders(mHeaders));
                break;
        }
        request(call, iCallback);
    }


    private void request(Call<ResponseBody> call, final ICallback iCallback) {
        // enqueue sends the call asynchronously; with no callbackExecutor set, Retrofit on Android
        // delivers these callbacks on the main thread.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call,
                                   Response<ResponseBody> response) {
                try {
                    // isSuccessful covers status codes 200 to 299; any other status has its error
                    // body text used as the failure message.
                    if (response.isSuccessful()) {
                        LogUtil.d("response is successful");
                        iCallback.onSuccess(response);
                    } else {
                        String errorBody = response.errorBody().string();
                        LogUtil.d("response is error:" + errorBody);
                        iCallback.onFailure(new ErrorInfo(Error.RESPONSE_ERROR, errorBody));
                    }
                } catch (Exception e) {
                    // This also catches exceptions thrown from iCallback.onSuccess itself, so a
                    // failure inside the success handling is reported again through onFailure as
                    // PARSE_ERROR.
                    LogUtil.d("response parse error:" + e.toString());
                    iCallback.onFailure(new ErrorInfo(Error.PARSE_ERROR, e.toString()));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogUtil.d("onFailure:" + t.toString());
                // Transport failures such as timeouts are reported with the same RESPONSE_ERROR
                // kind as an error status.
                iCallback.onFailure(new ErrorInfo(Error.RESPONSE_ERROR, t.toString()));
            }
        });
    }

}
