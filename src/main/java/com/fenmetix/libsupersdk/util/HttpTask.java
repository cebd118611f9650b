/*
 * Sends one form POST or GET through a shared OkHttp client and reports to an IHttpListener on the
 * main thread. doPost and doGet build the request through request, which adds any headers from
 * setHeaders, and execute then enqueues it. The body is read on OkHttp's thread, and only the
 * resulting string is passed to the main handler. A network or read error gives onResponse(null),
 * or onCancelled if the call was cancelled.
 */
package com.fenmetix.libsupersdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fenmetix.libsupersdk.manager.i.IHttpListener;
import com.fenmetix.supersdk.utils.LogUtil;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One HTTP request in the background: a form POST or a GET. The listener is called on the UI
 * thread with the response body, or with null on a network error.
 */
public class HttpTask {

    /**
     * One client serves all tasks, so connections are pooled; a connect may take up to 10 s and
     * each read up to 15 s before onFailure runs.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Map<String, String> headers;

    public HttpTask(Context context) {
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void doPost(Map<String, String> params, String url, IHttpListener listener) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // A null value is sent as an empty field, so {"name": null} posts name= instead of
            // handing null to FormBody.
            body.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
        }
        execute(request(url).post(body.build()).build(), listener);
    }

    public void doGet(String url, IHttpListener listener) {
        execute(request(url).get().build(), listener);
    }

    private Request.Builder request(String url) {
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // header replaces any earlier value of the same name, so each map key gives one
                // header.
                builder.header(header.getKey(), header.getValue());
            }
        }
        return builder;
    }

    private void execute(Request request, final IHttpListener listener) {
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                LogUtil.e("HttpTask: " + call.request().url() + " failed", e);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // A cancelled call is reported apart from a real failure.
                        if (call.isCanceled()) {
                            listener.onCancelled();
                        } else {
                            listener.onResponse(null);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body;
                try {
                    // string() reads the whole body, so it runs here on OkHttp's thread, not on
                    // the main thread.
                    body = response.body() == null ? null : response.body().string();
                } catch (IOException e) {
                    response.close();
                    // A failed read is reported like a network error, so the listener gets null.
                    onFailure(call, e);
                    return;
                }
                response.close();
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResponse(body);
                    }
                });
            }
        });
    }
}
