/*
 * Submits real-name verification to v2/open/oauth/realname, either with name and ID details alone
 * or with mobile, country and captcha added. Both entry points build a parameter map that also
 * carries the current user's open_id and token from OpenSDKInst, convert it with
 * OpenSDKUtil.transform into reqData, and call execute(). run() posts whatever reqData holds
 * through the repository. The response goes to the callback given at construction: success
 * receives the fixed string "ok", and fail receives the error message.
 */
package com.fenmetix.libopensdk.ui.domain.interactors.impl;

import com.fenmetix.libopensdk.api.RealNameHandler;
import com.fenmetix.libopensdk.architecture.domain.executor.Executor;
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread;
import com.fenmetix.libopensdk.architecture.domain.interactors.base.AbstractInteractor;
import com.fenmetix.libopensdk.architecture.network.ConnectApi;
import com.fenmetix.libopensdk.architecture.network.ResponseRepository;
import com.fenmetix.libopensdk.model.RealNameInfo;
import com.fenmetix.libopensdk.ui.domain.interactors.RealNameInteractor;
import com.fenmetix.libopensdk.utils.OpenSDKUtil;
import com.fenmetix.opensdk.OpenSDKInst;

import java.util.HashMap;
import java.util.Map;

public class RealNameInteractorImpl extends AbstractInteractor implements RealNameInteractor {
    private Callback mCallback;
    private ResponseRepository responseRepository;
    /**
     * Shared between the realname methods and run(): it must be filled before execute() is called,
     * and a later call replaces it.
     */
    private Map<String,Object> reqData;

    public RealNameInteractorImpl(Executor mThreadExecutor, MainThread mMainThread,
                                  Callback mCallback, ResponseRepository repository) {
        super(mThreadExecutor, mMainThread);
        this.mCallback=mCallback;
        this.responseRepository=repository;
    }


    @Override
    public void realnameWithMobile(String name, String idType, String idNumber, String mobile, String country, String captcha) {
        Map<String, Object> params = new HashMap<>();
        params.put("real_name", name);
        params.put("card_type", idType);
        params.put("card_number", idNumber);
        params.put("mobile", mobile);
        params.put("security", captcha);
        // The device id from OpenSDKInst is sent as target_id, and the captcha goes under the key
        // security.
        params.put("target_id", OpenSDKInst.instance().getDeviceId());
        params.put("country", country);
        params.put("open_id",OpenSDKInst.instance().getUserInfo().getOpenId());
        params.put("token",OpenSDKInst.instance().getUserInfo().getToken());
        reqData = OpenSDKUtil.transform(params);
        execute();
    }


    @Override
    public void realname(String name, String idType, String idNumber) {
        Map<String, Object> params = new HashMap<>();
        params.put("real_name", name);
        params.put("card_type", idType);
        params.put("card_number", idNumber);
        params.put("open_id",OpenSDKInst.instance().getUserInfo().getOpenId());
        params.put("token",OpenSDKInst.instance().getUserInfo().getToken());
        reqData= OpenSDKUtil.transform(params);
        execute();
    }

    @Override
    public void run() {
        goRealname();
    }

    private void goRealname() {
        responseRepository.doPost("v2/open/oauth/realname", reqData, new ConnectApi.Callback<RealNameInfo>() {
            @Override
            public void onResponse(final RealNameInfo info) {
                // The callback is invoked directly here rather than posted through mMainThread as
                // the other interactors do.
                if(info.isOk()){
                    mCallback.success("ok");
                }else{
                    mCallback.fail(info.getErrorMsg());
                }
            }
        }, new RealNameHandler());
    }
}
