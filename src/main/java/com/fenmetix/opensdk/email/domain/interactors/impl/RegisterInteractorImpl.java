/*
 * Registers an account. register records the start time, sets the Account oauth type on
 * OpenSDKInst.instance(), and posts the username and password to open/oauth/registration. The
 * reply, parsed into a User, is handled through mMainThread. Failures go to the callback at once,
 * and successes go through responseOk, which waits until DELAY_TIME has passed since register was
 * called. The callback is a LoginInteractor.Callback, so a registration result arrives in the same
 * form as a login result.
 */
package com.fenmetix.opensdk.email.domain.interactors.impl;

import android.os.Handler;

import com.fenmetix.libopensdk.api.UserHandler;
import com.fenmetix.libopensdk.architecture.domain.executor.Executor;
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread;
import com.fenmetix.libopensdk.architecture.domain.interactors.base.AbstractInteractor;
import com.fenmetix.libopensdk.architecture.network.ConnectApi;
import com.fenmetix.libopensdk.architecture.network.ResponseRepository;
import com.fenmetix.libopensdk.model.User;
import com.fenmetix.libopensdk.utils.OpenSDKUtil;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.opensdk.email.domain.interactors.LoginInteractor;
import com.fenmetix.opensdk.email.domain.interactors.RegisterInteractor;

import java.util.HashMap;
import java.util.Map;

public class RegisterInteractorImpl extends AbstractInteractor implements RegisterInteractor{

    /**
     * Minimum of 2000 ms between calling register and delivering a successful User.
     */
    public static final int DELAY_TIME = 2 * 1000;

    private LoginInteractor.Callback mCallback;

    private Map<String, Object> data = new HashMap<>();

    private ResponseRepository responseRepository;

    /**
     * Written by register and read by responseOk. A second call before the first reply resets the
     * wait for both.
     */
    private long startTime;

    private Handler handler;


    public RegisterInteractorImpl(Executor executor, MainThread mainThread, LoginInteractor.Callback callback, ResponseRepository responseRepository) {
        super(executor, mainThread);
        this.mCallback = callback;
        this.responseRepository = responseRepository;
        // Delayed successes are posted to the Looper of the thread that built this object.
        this.handler = new Handler();
    }


    @Override
    public void run() {

    }

    @Override
    public void register(String account, String password) {
        startTime = System.currentTimeMillis();
        OpenSDKInst.instance().setOauthType("Account");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("oauth_type", "Account");
        map.put("username", account);
        map.put("password", password);
        // Parameters pass through OpenSDKUtil.transform before sending, as in the login request.
        Map<String, Object> data = OpenSDKUtil.transform(map);
        responseRepository.doPost("open/oauth/registration", data, new ConnectApi.Callback<User>() {
            @Override
            public void onResponse(final User user) {
                mMainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        if (user.isOk()) {
                            responseOk(user);
                        } else {
                            // An unsuccessful registration is passed on immediately, with no
                            // minimum wait.
                            mCallback.onResponse(user);
                        }
                    }
                });
            }
        }, new UserHandler());
    }

    // Delivers a successful result no earlier than DELAY_TIME after the request started.
    private void responseOk(final User user) {
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed >= DELAY_TIME) {
            mCallback.onResponse(user);
        } else {
            // Example: a success 300 ms after register is posted after 2000 - 300 = 1700 ms.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCallback.onResponse(user);
                }
            }, DELAY_TIME - elapsed);
        }
    }
}
