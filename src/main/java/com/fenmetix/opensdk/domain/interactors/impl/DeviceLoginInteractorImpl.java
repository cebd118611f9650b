/*
 * Logs in with a temporary identity. login records the start time, sets the Temporary oauth type
 * on OpenSDKInst.instance(), and posts the user's nick name as temp_id to v2/open/oauth. No
 * main-thread post is made, so the parsed User reaches the callback on whichever thread the
 * repository calls back on. Failed responses are passed on at once, while successful ones go
 * through responseOk, which holds them until DELAY_TIME has passed since login began. startTime is
 * shared between login and responseOk, so login must run before any response arrives.
 */
package com.fenmetix.opensdk.domain.interactors.impl;

import android.os.Handler;

import com.fenmetix.libopensdk.api.UserHandler;
import com.fenmetix.libopensdk.architecture.domain.executor.Executor;
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread;
import com.fenmetix.libopensdk.architecture.domain.interactors.base.AbstractInteractor;
import com.fenmetix.libopensdk.architecture.network.ConnectApi;
import com.fenmetix.libopensdk.architecture.network.ResponseRepository;
import com.fenmetix.libopensdk.model.OpenSDKUserInfo;
import com.fenmetix.libopensdk.model.User;
import com.fenmetix.libopensdk.utils.OpenSDKUtil;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.opensdk.domain.interactors.DeviceLoginInteractor;

import java.util.Hashtable;
import java.util.Map;

public class DeviceLoginInteractorImpl extends AbstractInteractor implements DeviceLoginInteractor {

    /**
     * Minimum time, 2000 ms, between starting login and delivering a successful result.
     */
    public static final int DELAY_TIME = 2 * 1000;

    private DeviceLoginInteractor.Callback<User> mCallback;

    private ResponseRepository responseRepository;

    private long startTime;

    private Handler handler;


    public DeviceLoginInteractorImpl(Executor executor, MainThread mainThread, DeviceLoginInteractor.Callback callback, ResponseRepository responseRepository) {
        super(executor, mainThread);
        this.mCallback = callback;
        this.responseRepository = responseRepository;
        // new Handler() binds to the Looper of the thread running the constructor, and delayed
        // results are posted there. Android throws if that thread has no Looper.
        this.handler = new Handler();
    }


    @Override
    public void run() {

    }

    @Override
    public void login(OpenSDKUserInfo userInfo) {
        startTime = System.currentTimeMillis();
        OpenSDKInst.instance().setOauthType("Temporary");
        Map<String, Object> map = new Hashtable<>();
        map.put("oauth_type", "Temporary");
        map.put("temp_id", userInfo.getNickName());
        Map<String, Object> data = OpenSDKUtil.transform(map);
        responseRepository.doPost("v2/open/oauth", data, new ConnectApi.Callback<User>() {
            @Override
            public void onResponse(User user) {
                if (user.isOk()) {
                    responseOk(user);
                } else {
                    mCallback.onResponse(user);
                }
            }
        }, new UserHandler());
    }

    // Delivers a successful result no earlier than DELAY_TIME after the request started.
    private void responseOk(final User user) {
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed >= DELAY_TIME) {
            mCallback.onResponse(user);
        } else {
            // Example: a success that arrives after 500 ms is posted with a delay of 2000 - 500 =
            // 1500 ms.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCallback.onResponse(user);
                }
            }, DELAY_TIME - elapsed);
        }
    }
}
