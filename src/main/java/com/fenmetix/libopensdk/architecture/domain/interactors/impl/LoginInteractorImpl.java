/*
 * Sends a login request and reports the resulting User to a Callback on the main thread, holding
 * back successful logins until at least DELAY_TIME milliseconds have passed since the call began.
 * login records the start time, reshapes the parameters with OpenSDKUtil.transform, and posts them
 * to the LOGIN path through the ResponseRepository with a UserHandler, which stores the user. The
 * response is re-posted to mMainThread; a failed User goes straight to the callback, while a
 * successful one passes through responseOk, which calls back at once or schedules the rest of the
 * wait on a Handler.
 */
package com.fenmetix.libopensdk.architecture.domain.interactors.impl;

import android.os.Handler;

import com.fenmetix.libopensdk.api.UserHandler;
import com.fenmetix.libopensdk.architecture.domain.configuration.Config;
import com.fenmetix.libopensdk.architecture.domain.executor.Executor;
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread;
import com.fenmetix.libopensdk.architecture.domain.interactors.LoginInteractor;
import com.fenmetix.libopensdk.architecture.domain.interactors.base.AbstractInteractor;
import com.fenmetix.libopensdk.architecture.network.ConnectApi;
import com.fenmetix.libopensdk.architecture.network.ResponseRepository;
import com.fenmetix.libopensdk.model.User;
import com.fenmetix.libopensdk.utils.OpenSDKUtil;

import java.util.Map;

/**
 * 功能说明: 执行登录业务的类
 */

public class LoginInteractorImpl extends AbstractInteractor implements LoginInteractor {

    public static final int DELAY_TIME = 2000;
    private LoginInteractor.Callback mCallback;
    private ResponseRepository responseRepository;
    private Handler handler;
    /**
     * Wall-clock time in milliseconds when the latest login call began; a second login before the
     * first answers overwrites it, so responseOk then measures from the newer start.
     */
    private long startTime;

    public LoginInteractorImpl(Executor threadExecutor, MainThread mainThread,
                               Callback mCallback, ResponseRepository responseRepository) {
        super(threadExecutor, mainThread);
        this.mCallback = mCallback;
        this.responseRepository = responseRepository;
        // The no-argument Handler binds to the Looper of the constructing thread, so delayed
        // callbacks run there, and construction throws on a thread that has no Looper.
        handler = new Handler();
    }

    @Override
    public void run() {
    }

    @Override
    public void login(Map<String, Object> param) {
        startTime = System.currentTimeMillis();
        Map<String , Object> newParam = OpenSDKUtil.transform(param);
        // The User passed in comes from UserHandler, which creates one for every response, so the
        // isOk check below gets a non-null object on the ApiClient path.
        responseRepository.doPost(Config.LOGIN,newParam, new ConnectApi.Callback<User>() {
            @Override
            public void onResponse(final User user) {
                mMainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        if (user.isOk()) {
                            responseOk(user);
                        } else {
                            mCallback.onResponse(user);
                        }
                    }
                });
            }
        }, new UserHandler());
    }

    // 登录成功时至少等待 DELAY_TIME 毫秒后再回调
    private void responseOk(final User user) {
        // Example: a success arriving 500 ms after login gives diffTime 500, below 2000, so the
        // callback is delayed by 1500 ms; one arriving after 2300 ms is reported immediately.
        long diffTime = System.currentTimeMillis() - startTime;
        if (diffTime >= DELAY_TIME){
            mCallback.onResponse(user);
        }else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCallback.onResponse(user);
                }
            }, DELAY_TIME - diffTime);
        }
    }
}
