/*
 * Performs quick login by recording a start time and then sending the open id, the token and a
 * fixed SDK version to the oauth endpoint. A successful User reply is held back so that at least
 * DELAY_TIME milliseconds pass between the start of login and the callback, while a failed reply
 * is stamped with the caller's open id and delivered at once. startTime is a single field, so a
 * second login on the same instance resets the timing that the first one's success will use.
 */
package com.fenmetix.libopensdk.login.domain.interactors.impl;

import android.os.Handler;

import com.fenmetix.libopensdk.api.UserStatusHandler;
import com.fenmetix.libopensdk.architecture.domain.executor.Executor;
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread;
import com.fenmetix.libopensdk.architecture.domain.interactors.base.AbstractInteractor;
import com.fenmetix.libopensdk.architecture.network.ConnectApi;
import com.fenmetix.libopensdk.architecture.network.ResponseRepository;
import com.fenmetix.libopensdk.login.domain.interactors.QuickLoginInteractor;
import com.fenmetix.libopensdk.model.OpenSDKUserInfo;
import com.fenmetix.libopensdk.model.User;
import com.fenmetix.libopensdk.utils.OpenSDKUtil;
import com.fenmetix.opensdk.OpenSDKInst;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：快速登录的业务类实现接口
 */
public class QuickLoginInteractorImpl extends AbstractInteractor implements QuickLoginInteractor {

    /**
     * Minimum number of milliseconds from the start of login to a success callback.
     */
    public static final int DELAY_TIME = 2000;
    private ResponseRepository responseRepository;
    private QuickLoginInteractor.Callback mCallback;

    private long startTime;// 快速登录开始的毫秒级时间戳
    private Handler handler;// 后台快速回调时用于延迟回调

    public QuickLoginInteractorImpl(Executor executor, MainThread mainThread, QuickLoginInteractor.Callback callback, ResponseRepository responseRepository) {
        super(executor, mainThread);
        mCallback = callback;
        this.responseRepository = responseRepository;
        // A Handler built with no argument binds to the Looper of the constructing thread, so this
        // instance has to be created on a thread that has a Looper, and delayed callbacks run on
        // that thread.
        handler = new Handler();
    }

    @Override
    public void run() {

    }

    @Override
    public void login(OpenSDKUserInfo info) {
        // Taken before the request, so the elapsed time includes the whole network round trip.
        startTime = System.currentTimeMillis();
        //设置oauth的类型
        OpenSDKInst.instance().setOauthType(info.getOauthType());

        Map<String, Object> map = new HashMap<>();
        map.put("open_id", info.getOpenId());
        map.put("token", info.getToken());
        // The version sent is fixed at 2.0 rather than taken from the user info.
        map.put("opensdk_version", "2.0");
        Map<String, Object> requestData = OpenSDKUtil.transform(map);
        responseRepository.doGet("v2/open/oauth", requestData, new ConnectApi.Callback<User>() {
            @Override
            public void onResponse(final User data) {
                // Only success goes through the minimum delay, and failure is reported
                // immediately.
                if (data.isOk()) {
                    responseOk(data);
                } else {
                    // The failed User carries the open id of the request back to the callback.
                    data.setOpenId(info.getOpenId());
                    mCallback.onResponse(data);
                }
            }
        }, new UserStatusHandler());
    }

    // 后台回调不足DELAY_TIME毫秒时，延迟到满DELAY_TIME毫秒再回调
    private void responseOk(final User data) {
        // For example, a reply at 500 ms gives elapsed = 500, so the callback is posted with a
        // delay of 2000 - 500 = 1500 ms, while a reply at 2300 ms is delivered immediately.
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed >= DELAY_TIME) {
            mCallback.onResponse(data);
        } else {
            // Runs on the handler's Looper thread, not on the thread that delivered the reply.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCallback.onResponse(data);
                }
            }, DELAY_TIME - elapsed);
        }
    }

}
