/*
 * Requests password recovery. findPassword sends the username by GET to open/password/find, and
 * ForgetPasswordHandler parses the reply into a ForgetPasswordInfo. The outcome is posted through
 * mMainThread and reported either as success with an empty string or as fail with the server's
 * error message.
 */
package com.fenmetix.opensdk.email.domain.interactors.impl;

import com.fenmetix.libopensdk.api.ForgetPasswordHandler;
import com.fenmetix.libopensdk.architecture.domain.executor.Executor;
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread;
import com.fenmetix.libopensdk.architecture.domain.interactors.base.AbstractInteractor;
import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor;
import com.fenmetix.libopensdk.architecture.network.ConnectApi;
import com.fenmetix.libopensdk.architecture.network.ResponseRepository;
import com.fenmetix.libopensdk.model.ForgetPasswordInfo;
import com.fenmetix.libopensdk.utils.OpenSDKUtil;
import com.fenmetix.opensdk.email.domain.interactors.ForgetPasswordInteractor;

import java.util.HashMap;
import java.util.Map;

public class ForgetPasswordInteractorImpl extends AbstractInteractor implements ForgetPasswordInteractor {

    private Interactor.Callback mCallback;

    private ResponseRepository responseRepository;


    public ForgetPasswordInteractorImpl(Executor executor, MainThread mainThread, Interactor.Callback callback, ResponseRepository responseRepository) {
        super(executor, mainThread);
        this.mCallback = callback;
        this.responseRepository = responseRepository;
    }


    @Override
    public void run() {

    }

    @Override
    public void findPassword(String username) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("username", username);
        // Parameters pass through OpenSDKUtil.transform before sending, as in the login requests.
        Map<String, Object> data = OpenSDKUtil.transform(map);

        responseRepository.doGet("open/password/find", data, new ConnectApi.Callback<ForgetPasswordInfo>() {
            @Override
            public void onResponse(final ForgetPasswordInfo info) {
                // The callback is invoked from mMainThread rather than from the thread that
                // delivered the network response.
                mMainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        if (info.isOk()) {
                            // Success carries no payload, so the empty string only signals
                            // completion.
                            mCallback.success("");
                        } else {
                            mCallback.fail(info.getErrorMsg());
                        }
                    }
                });
            }
        }, new ForgetPasswordHandler());
    }
}
