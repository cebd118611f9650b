/*
 * Sends a captcha request to the v2/open/oauth/sms endpoint and reports the result through
 * mMainThread. requestCapcha stores the caller's callback, converts the MobileInfo data with
 * OpenSDKUtil.transform and posts the map through the ResponseRepository, passing a
 * CaptchaInfoHandler along with the callback. The response is handed to mMainThread, where success
 * receives the interval from the CaptchaInfo and fail receives its error message. The request is
 * started directly from requestCapcha, and run() does no work.
 */
package com.fenmetix.libopensdk.ui.domain.interactors.impl;

import com.fenmetix.libopensdk.api.CaptchaInfoHandler;
import com.fenmetix.libopensdk.architecture.domain.executor.Executor;
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread;
import com.fenmetix.libopensdk.architecture.domain.interactors.base.AbstractInteractor;
import com.fenmetix.libopensdk.architecture.network.ConnectApi;
import com.fenmetix.libopensdk.architecture.network.ResponseRepository;
import com.fenmetix.libopensdk.model.CaptchaInfo;
import com.fenmetix.libopensdk.model.MobileInfo;
import com.fenmetix.libopensdk.ui.domain.interactors.CaptchaInteractor;
import com.fenmetix.libopensdk.utils.OpenSDKUtil;

import java.util.Map;

public class CaptchaInteractorImpl extends AbstractInteractor implements CaptchaInteractor {
    /**
     * Overwritten on each requestCapcha call, so a response is delivered to whichever callback the
     * latest call stored.
     */
    private Callback mCallback;
    private ResponseRepository responseRepository;

    public CaptchaInteractorImpl(Executor mThreadExecutor, MainThread mMainThread, ResponseRepository repository) {
        super(mThreadExecutor, mMainThread);
        this.responseRepository=repository;
    }

    @Override
    public void requestCapcha(MobileInfo data, Callback callback) {
        this.mCallback=callback;
        doPost(data);
    }

    private void doPost(MobileInfo data) {
        Map<String, Object> mapParams = OpenSDKUtil.transform(data.getData());
        responseRepository.doPost("v2/open/oauth/sms", mapParams, new ConnectApi.Callback<CaptchaInfo>() {
            @Override
            public void onResponse(final CaptchaInfo captchaInfo) {
                mMainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        if(captchaInfo.isOk()){
                            mCallback.success(captchaInfo.getInterval());
                        }else{
                            mCallback.fail(captchaInfo.getErrorMsg());
                        }
                    }
                });
            }
        }, new CaptchaInfoHandler());
    }

    @Override
    public void run() {

    }
}
