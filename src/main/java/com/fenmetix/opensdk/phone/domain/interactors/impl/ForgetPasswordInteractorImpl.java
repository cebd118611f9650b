/*
 * Drives password recovery against the server. requestCaptcha asks for a code by GET on
 * open/password/find, and findPassword submits that code with a new password by POST on
 * open/password/reset. Both build a plain map, pass it through OpenSDKUtil.transform and hand the
 * reply to the main thread before reporting. findPassword reports to the callback given at
 * construction, while requestCaptcha reports to the callback passed with each call, so the two
 * flows can notify different listeners.
 */
package com.fenmetix.opensdk.phone.domain.interactors.impl;

import com.fenmetix.libopensdk.api.CaptchaInfoHandler;
import com.fenmetix.libopensdk.api.ForgetPasswordHandler;
import com.fenmetix.libopensdk.architecture.domain.executor.Executor;
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread;
import com.fenmetix.libopensdk.architecture.domain.interactors.base.AbstractInteractor;
import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor;
import com.fenmetix.libopensdk.architecture.network.ConnectApi;
import com.fenmetix.libopensdk.architecture.network.ResponseRepository;
import com.fenmetix.libopensdk.model.CaptchaInfo;
import com.fenmetix.libopensdk.model.Country;
import com.fenmetix.libopensdk.model.ForgetPasswordInfo;
import com.fenmetix.libopensdk.utils.OpenSDKUtil;
import com.fenmetix.opensdk.phone.domain.interactors.ForgetPasswordInteractor;

import java.util.HashMap;
import java.util.Map;

public class ForgetPasswordInteractorImpl extends AbstractInteractor implements ForgetPasswordInteractor {
    private final Executor threadExecutor;
    private final MainThread mainThread;
    /**
     * Receives findPassword results only; requestCaptcha never uses it.
     */
    private Interactor.Callback mCallback;
    private ResponseRepository responseRepository;

    /**
     * Constructor
     *
     * @param threadExecutor
     * @param mainThread
     * @param callback
     */
    public ForgetPasswordInteractorImpl(Executor threadExecutor,
                                        MainThread mainThread,
                                        Interactor.Callback callback,
                                        ResponseRepository responseRepository) {
        super(threadExecutor, mainThread);
        this.threadExecutor = threadExecutor;
        this.mainThread = mainThread;
        this.mCallback = callback;
        this.responseRepository = responseRepository;
    }

    @Override
    public void run() {

    }

    @Override
    public void findPassword(String mobile, String password, String captcha, Country country) {
        // The captcha goes under security and the new password under new_password. country must be
        // non-null because its code is read.
        Map<String, Object> requestData = new HashMap<>();
        requestData.put("mobile", mobile);
        requestData.put("security", captcha);
        requestData.put("new_password", password);
        requestData.put("country", country.getCode());
        Map<String, Object> requestMap = OpenSDKUtil.transform(requestData);
        responseRepository.doPost("open/password/reset", requestMap, new ConnectApi.Callback<ForgetPasswordInfo>() {
            @Override
            public void onResponse(final ForgetPasswordInfo info) {
                mMainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        if (info.isOk()) {
                            // Success carries only the fixed string "ok", not any data from the
                            // reply.
                            mCallback.success("ok");
                        } else {
                            mCallback.fail(info.getErrorMsg());
                        }
                    }
                });
            }
        }, new ForgetPasswordHandler());
    }

    @Override
    public void requestCaptcha(String mobile, Country country, final Interactor.Callback callback) {
        Map<String, Object> requestData = new HashMap<>();
        requestData.put("mobile", mobile);
        requestData.put("country", country.getCode());
        Map<String, Object> requestMap = OpenSDKUtil.transform(requestData);
        // Unlike the reset call this request uses GET, and CaptchaInfoHandler parses the reply
        // into a CaptchaInfo whose interval is passed on success.
        responseRepository.doGet("open/password/find", requestMap, new ConnectApi.Callback<CaptchaInfo>() {
            @Override
            public void onResponse(final CaptchaInfo info) {
                // The runnable captures the callback parameter, which is why that parameter is
                // declared final.
                mMainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        if (info.isOk()) {
                            callback.success(info.getInterval());
                        } else {
                            callback.fail(info.getErrorMsg());
                        }
                    }
                });
            }
        }, new CaptchaInfoHandler());
    }
}
