/*
 * Sends a captcha request by POST to v2/open/oauth/sms and relays the parsed CaptchaInfo to the
 * caller's callback on the main thread. requestCapcha stores the callback in a field before
 * posting, so it is in place when the reply arrives. On success the callback gets the interval
 * from the reply, and on failure it gets the error message.
 */
package com.fenmetix.opensdk.phone.domain.interactors.impl;

import com.fenmetix.libopensdk.api.CaptchaInfoHandler;
import com.fenmetix.libopensdk.architecture.domain.executor.Executor;
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread;
import com.fenmetix.libopensdk.architecture.domain.interactors.base.AbstractInteractor;
import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor;
import com.fenmetix.libopensdk.architecture.network.ConnectApi;
import com.fenmetix.libopensdk.architecture.network.ResponseRepository;
import com.fenmetix.libopensdk.model.CaptchaInfo;
import com.fenmetix.libopensdk.model.MobileInfo;
import com.fenmetix.libopensdk.utils.OpenSDKUtil;
import com.fenmetix.opensdk.phone.domain.interactors.CaptchaInteractor;

import java.util.Map;

public class CaptchaInteractorImpl extends AbstractInteractor implements CaptchaInteractor {
    private ResponseRepository responseRepository;
    private Interactor.Callback mCallback;
    public CaptchaInteractorImpl(Executor executor, MainThread mainThread, ResponseRepository responseRepository) {
        super(executor, mainThread);
        this.responseRepository = responseRepository;
    }

    @Override
    public void requestCapcha(MobileInfo info, Interactor.Callback callback) {
        // Set before the request goes out. If two calls overlap, the later callback receives both
        // replies.
        this.mCallback = callback;
        doPost(info);
    }


    @Override
    public void run() {

    }

    private void doPost(MobileInfo info){
        // The MobileInfo's data map goes through OpenSDKUtil.transform to become the request
        // parameters, so info must be non-null.
        Map<String, Object> map = OpenSDKUtil.transform(info.getData());
        responseRepository.doPost("v2/open/oauth/sms", map, new ConnectApi.Callback<CaptchaInfo>() {
            @Override
            public void onResponse(final CaptchaInfo info) {
                // Moves delivery to the main thread, so the callback runs there whatever thread
                // the repository answers on.
                mMainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        if (info.isOk()) {
                            mCallback.success(info.getInterval());
                        } else {
                            mCallback.fail(info.getErrorMsg());
                        }
                    }
                });
            }
        }, new CaptchaInfoHandler());
    }
}
