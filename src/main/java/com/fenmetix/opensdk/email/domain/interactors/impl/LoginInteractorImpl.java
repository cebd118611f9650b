/*
 * Logs in with a username and password. login records the start time, sets the Account oauth type
 * on OpenSDKInst.instance(), and posts the credentials to v2/open/oauth. The parsed User is
 * handled through mMainThread. Failures reach the callback at once, while successes go through
 * responseOk, which holds them until DELAY_TIME has passed since login began. startTime is shared,
 * so a second login before the first reply arrives resets the wait for both.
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

import java.util.HashMap;
import java.util.Map;

public class LoginInteractorImpl extends AbstractInteractor implements LoginInteractor{

    /**
     * Minimum of 2000 ms between calling login and delivering a successful User.
     */
    public static final int DELAY_TIME = 2 * 1000;

    private LoginInteractor.Callback mCallback;

    private ResponseRepository responseRepository;

    private long startTime;

    private Handler handler;


    public LoginInteractorImpl(Executor executor, MainThread mainThread, LoginInteractor.Callback callback, ResponseRepository responseRepository) {
        super(executor, mainThread);
        this.mCallback = callback;
        this.responseRepository = responseRepository;
        // The Handler binds to the Looper of the constructing thread, which then runs the delayed
        // deliveries.
        this.handler = new Handler();
    }


    @Override
    public void run() {

    }

    @Override
    public void login(String acctount, String password) {
        startTime = System.currentTimeMillis();

        // The oauth type is set before the request is sent, whatever its outcome.
        OpenSDKInst.instance().setOauthType("Account");
        Map<String, Object> map = new HashMap<>();
        map.put("oauth_type", "Account");
        map.put("username", acctount);
        map.put("password", password);
        Map<String, Object> data = OpenSDKUtil.transform(map);
        responseRepository.doPost("v2/open/oauth", data, new ConnectApi.Callback<User>() {
            @Override
            public void onResponse(final User user) {
                mMainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        if (user.isOk()) {
                            responseOk(user);
                        } else {
                            // A failed login skips the delay and is delivered straight away.
                            mCallback.onResponse(user);
                        }
                    }
                });
            }
        }, new UserHandler());
    }

    @Override
    public void stop() {
    }

    // Delivers a successful result no earlier than DELAY_TIME after the request started.
    private void responseOk(final User user) {
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed >= DELAY_TIME) {
            mCallback.onResponse(user);
        } else {
            // Example: a success 1200 ms after login is posted with a delay of 2000 - 1200 = 800
            // ms. At 2500 ms it would be delivered at once.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCallback.onResponse(user);
                }
            }, DELAY_TIME - elapsed);
        }
    }

}
