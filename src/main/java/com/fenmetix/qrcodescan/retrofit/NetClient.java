/*
 * Sends signed requests to the SDK server and reports the outcome through ConnectApi.Callback.
 * Each doPost, doGet or doDel call goes through doRequest. That method builds a fresh OkHttp
 * client and Retrofit service, wraps the caller's parameters with identity fields and a signature
 * into one jsonData field, and enqueues the call asynchronously. The response's status field
 * decides between the success and failure callbacks, and RetryInterceptor re-sends any request
 * that comes back with a non-2xx code.
 */
package com.fenmetix.qrcodescan.retrofit;

import android.text.TextUtils;

import com.fenmetix.libsupersdk.manager.DataManager;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.qrcodescan.model.AReqData;
import com.fenmetix.supersdk.utils.encypt.EncryptUtil;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class NetClient implements ResponseRepository {
    private static final String POST = "post";
    private static final String GET = "get";
    private static final String DEL = "del";
    private static final int CONN_TIMEOUT = 15000;
    /**
     * Extra attempts after the first, so a request is sent at most four times.
     */
    private static final int MAX_RETRY_TIME = 3;
    /**
     * Base URL; when null it is derived once from the configured server URL and then cached here.
     */
    private String url;

    public NetClient(String url) {
        this.url = url;
    }

    public NetClient() {
    }

    /**
     * Adds time, token, channel, app and user ids into extra itself, so the caller's map must be
     * mutable and is changed by the call. The sign is computed over all of these with the app
     * secret and added after them. The whole payload is then serialized as JSON into the single
     * jsonData entry.
     */
    private static Map<String, String> generateReqData(Map<String, String> extra) {
        Map<String, String> reqData = new HashMap<>();
        String appSecret;
        AReqData data = new AReqData() {
        };

        extra.put("time", String.valueOf(System.currentTimeMillis()));
        extra.put("supersdk_token", DataManager.getInstance().getUserInfo().getSuperSDKToken());
        extra.put("channel_id", DataManager.getInstance().getAppChannelId());

        extra.put("app_id", DataManager.getInstance().getAppId());
        extra.put("supersdk_uid", DataManager.getInstance().getUserInfo().getSuperSDKUid());
        data.setData(extra);

        appSecret = DataManager.getInstance().getAppSecret();

        data.setData("sign", EncryptUtil.generateSign(data.getData(), appSecret));
        reqData.put("jsonData", data.toJson());
        return reqData;
    }

    @Override
    public void doPost(String url, Map<String, String> extra, ConnectApi.Callback callback) {
        doRequest(POST, url, extra, callback);
    }

    @Override
    public void doGet(String url, Map<String, String> extra, ConnectApi.Callback callback) {
        doRequest(GET, url, extra, callback);
    }

    @Override
    public void doDel(String url, Map<String, String> extra, ConnectApi.Callback callback) {
        doRequest(DEL, url, extra, callback);
    }


    public void doRequest(String method, String url, Map<String, String> extra, ConnectApi.Callback callback) {

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(LogUtil.isDebug()
                ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(CONN_TIMEOUT, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(httpLoggingInterceptor)
                .addInterceptor(new RetryInterceptor());

        String baseUrl;
        Map<String, String> reqData;
        ApiService apiServer;

        // Only the protocol and authority of the configured URL are kept, so any path in it is
        // dropped; a malformed value ends the request with onException before anything is sent.
        if (this.url == null) {
            try {
                URL mUrl = new URL(DataManager.getInstance().getSUrl());
                baseUrl = mUrl.getProtocol() + "://" + mUrl.getAuthority();
                this.url = baseUrl;
                LogUtil.d("url: " + this.url);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                callback.onException("参数错误，请稍后再试");
                LogUtil.d(e.getMessage() + "");
                return;
            }
        }

        Retrofit.Builder retrofitB = new Retrofit.Builder()
                .baseUrl(this.url)
                .client(client.build());

        apiServer = retrofitB.build().create(ApiService.class);
        reqData = NetClient.generateReqData(extra);

        Call<ResponseBody> call;

        switch (method) {

            case GET:
                call = apiServer.get(url, reqData);
                break;
            case POST:
                call = apiServer.post(url, reqData);
                break;
            case DEL:
                call = apiServer.del(url, reqData);
                break;
            // Unrecognized method names fall back to POST.
            default:
                call = apiServer.post(url, reqData);
                break;
        }

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    if (response.isSuccessful()) {
                        String jsonRes = response.body().string();
                        JSONObject jsonObject = new JSONObject(jsonRes);
                        // A body without status makes getString throw, which lands in the
                        // JSONException branch and reports onException.
                        String status = jsonObject.getString("status");
                        JSONObject data = jsonObject.optJSONObject("data");
                        switch (status) {
                            case "ok":
                                LogUtil.d("okhttp: result@" + jsonRes);
                                callback.onSuccess(jsonRes);
                                break;
                            case "fail":
                                LogUtil.d("failed: " + jsonRes);
                                // Only an error text exactly equal to the expired-code message is
                                // passed through; any other failure gets the generic message.
                                if (data != null && TextUtils.equals("二维码失效，请重新获取二维码", data.optString("error"))) {
                                    callback.onFailed("二维码失效，请重新获取二维码");
                                } else {
                                    callback.onFailed("参数错误，请稍后再试");
                                }
                                break;
                            default:
                                LogUtil.d("failed: " + jsonRes);
                                callback.onFailed("参数错误，请稍后再试");
                                break;
                        }
                    } else {
                        callback.onFailed("网络不佳，请稍后再试");
                        LogUtil.d("exception: " + response.errorBody().string());
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onException("参数错误，请稍后再试");
                    LogUtil.d("IO异常" + e.getMessage());
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onException("参数错误，请稍后再试");
                    LogUtil.d("扫描失败，解析返回结果时异常" + e.getMessage());
                }

            }

            // Transport failures such as timeouts report onFailed with the network message, not
            // onException.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                t.printStackTrace();
                callback.onFailed("网络不佳，请稍后再试");
                LogUtil.d("请求失败" + t.getMessage());
            }
        });
    }


    private class RetryInterceptor implements Interceptor {

        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {

            // Headers are added inside this application interceptor, so every retried attempt
            // carries them too.
            Request request = chain.request()
                    .newBuilder()
                    .addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8")
                    .addHeader("Connection", "close")
                    .addHeader("Charset", "UTF-8")
                    .build();

            okhttp3.Response response = chain.proceed(request);

            int tryCount = 0;

            while (!response.isSuccessful() && tryCount < MAX_RETRY_TIME) {
                // Closing the previous response releases its connection before the request is sent
                // again. If every attempt fails, for example with 500 each time, the loop runs
                // three times and returns the fourth unsuccessful response to Retrofit.
                response.close();
                response = chain.proceed(request);
                tryCount++;
                LogUtil.d("try count " + tryCount);
            }

            return response;
        }
    }
}
