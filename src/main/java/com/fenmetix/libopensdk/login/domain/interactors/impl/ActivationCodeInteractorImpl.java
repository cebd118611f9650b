/*
 * Works with the activation code status endpoint: bind posts a code together with a Login group
 * name, and check fetches the status for this device by appending the device id to the path. Both
 * pass the ActivationInfo reply, parsed by an ActivationHandler, through the tests isOk, then
 * isFail, then isNetworkFail, so a reply that matches none of them produces no callback at all.
 * bind reports to the callback given to the constructor, while check reports to its parameter,
 * which shadows that field.
 */
package com.fenmetix.libopensdk.login.domain.interactors.impl;

import com.fenmetix.libopensdk.api.ActivationHandler;
import com.fenmetix.libopensdk.architecture.domain.executor.Executor;
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread;
import com.fenmetix.libopensdk.architecture.domain.interactors.base.AbstractInteractor;
import com.fenmetix.libopensdk.architecture.network.ConnectApi;
import com.fenmetix.libopensdk.architecture.network.ResponseRepository;
import com.fenmetix.libopensdk.login.domain.interactors.ActivationCodeInteractor;
import com.fenmetix.libopensdk.model.ActivationInfo;
import com.fenmetix.libopensdk.utils.OpenSDKUtil;
import com.fenmetix.opensdk.OpenSDKInst;

import java.util.HashMap;
import java.util.Map;

public class ActivationCodeInteractorImpl extends AbstractInteractor implements ActivationCodeInteractor {

    private ResponseRepository responseRepository;
    /**
     * Receives bind results only, because check reports to its own parameter instead.
     */
    private ActivationCodeInteractor.Callback callback;

    public ActivationCodeInteractorImpl(Executor executor,
                                        MainThread mainThread,
                                        ActivationCodeInteractor.Callback callback,
                                        ResponseRepository responseRepository) {
        super(executor, mainThread);
        this.callback = callback;
        this.responseRepository = responseRepository;
    }

    @Override
    public void bind(String code) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("group_name", "Login");
        // The transformed map is what gets sent, not the raw map built above.
        Map<String, Object> requestData = OpenSDKUtil.transform(map);
        responseRepository.doPost("open/activation_code_status", requestData, new ConnectApi.Callback<ActivationInfo>() {
            @Override
            public void onResponse(ActivationInfo data) {
                if (data.isOk()) {
                    callback.onSuccess();
                } else if (data.isFail()) {
                    callback.onFail(data.getErrorMsg());
                } else if (data.isNetworkFail()) {
                    callback.onNetworkError();
                }

            }
        }, new ActivationHandler());
    }

    @Override
    public void check(ActivationCodeInteractor.Callback callback) {
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> requestData = OpenSDKUtil.transform(map);
        // affect is added after transform, so it is sent without passing through that conversion.
        requestData.put("affect", "auth");
        // The path is the status endpoint followed by a slash and the device id from OpenSDKInst,
        // which makes the check specific to this device.
        responseRepository.doGet("open/activation_code_status/" + OpenSDKInst.instance().getDeviceId(), requestData, new ConnectApi.Callback<ActivationInfo>() {
            @Override
            public void onResponse(ActivationInfo data) {
                if (data.isOk()) {
                    callback.onSuccess();
                } else if (data.isFail()) {
                    callback.onFail(data.getErrorMsg());
                } else if (data.isNetworkFail()) {
                    callback.onNetworkError();
                }

            }
        }, new ActivationHandler());
    }

    /**
     * Left empty, because both requests are started directly from bind and check.
     */
    @Override
    public void run() {

    }

}
