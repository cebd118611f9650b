/*
 * Submits real-name verification. Each entry method builds a parameter map from the name, the card
 * data and the current user's open id and token, converts it with OpenSDKUtil.transform into
 * reqData, and then calls execute. run is the step that posts reqData to the realname endpoint,
 * and it reports success with the literal ok or fail with the server's error message. The mobile
 * variant also sends the phone number, the SMS code as security, the device id as target_id and
 * the country.
 */
package com.fenmetix.libopensdk.login.domain.interactors.impl;

import com.fenmetix.libopensdk.api.RealNameHandler;
import com.fenmetix.libopensdk.architecture.domain.executor.Executor;
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread;
import com.fenmetix.libopensdk.architecture.domain.interactors.base.AbstractInteractor;
import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor;
import com.fenmetix.libopensdk.architecture.network.ConnectApi;
import com.fenmetix.libopensdk.architecture.network.ResponseRepository;
import com.fenmetix.libopensdk.model.RealNameInfo;
import com.fenmetix.libopensdk.ui.domain.interactors.RealNameInteractor;
import com.fenmetix.libopensdk.utils.OpenSDKUtil;
import com.fenmetix.opensdk.OpenSDKInst;

import java.util.HashMap;
import java.util.Map;

public class RealNameInteractorImpl extends AbstractInteractor implements RealNameInteractor {

    /**
     * 当前请求的参数数据
     */
    private Map<String, Object> reqData;
    /**
     * Receives a single success or fail for each request posted by goRealname.
     */
    private Interactor.Callback mCallback;
    private ResponseRepository responseRepository;

    public RealNameInteractorImpl(Executor executor, MainThread mainThread, Interactor.Callback callback,
                                  ResponseRepository responseRepository) {
        super(executor, mainThread);
        mCallback = callback;
        this.responseRepository = responseRepository;
    }

    @Override
    public void run() {
        // The request is sent only here, using whatever reqData holds when run executes.
        goRealname();
    }

    /**
     * @param realName   真实姓名
     * @param cardType   证件类型
     * @param cardNumber 证件号码
     */
    @Override
    public void realname(String realName, String cardType, String cardNumber) {
        Map<String, Object> requestPara = new HashMap<>();
        requestPara.put("real_name", realName);
        requestPara.put("card_type", cardType);
        requestPara.put("card_number", cardNumber);

        // The open id and token are read from the SDK-wide user info at the moment of the call and
        // are not stored on this object.
        requestPara.put("open_id", OpenSDKInst.instance().getUserInfo().getOpenId());
        requestPara.put("token", OpenSDKInst.instance().getUserInfo().getToken());
        // Overwrites any earlier reqData, so only the most recently built parameters are sent.
        reqData = OpenSDKUtil.transform(requestPara);

        // Only starts the interactor, and the network call itself happens later in run.
        execute();
    }

    @Override
    public void realnameWithMobile(String realName, String cardType, String cardNumber, String mobile, String country, String code) {
        Map<String, Object> requestPara = new HashMap<>();
        requestPara.put("real_name", realName);
        requestPara.put("card_type", cardType);
        requestPara.put("card_number", cardNumber);

        requestPara.put("mobile", mobile);
        // The SMS verification code is sent under the key security.
        requestPara.put("security", code);
        // The device id is sent as target_id.
        requestPara.put("target_id", OpenSDKInst.instance().getDeviceId());
        requestPara.put("country", country);

        requestPara.put("open_id", OpenSDKInst.instance().getUserInfo().getOpenId());
        requestPara.put("token", OpenSDKInst.instance().getUserInfo().getToken());
        reqData = OpenSDKUtil.transform(requestPara);

        // Starts the interactor with the larger parameter set, in the same way as realname.
        execute();
    }


    private void goRealname() {
        // Posts whatever reqData the last realname or realnameWithMobile call left, and if neither
        // has run, reqData is still null.
        responseRepository.doPost("v2/open/oauth/realname", reqData, new ConnectApi.Callback<RealNameInfo>() {
            @Override
            public void onResponse(RealNameInfo data) {
                // Success carries no server data to the callback, only the fixed string ok.
                if (data.isOk()) {
                    mCallback.success("ok");
                } else {
                    mCallback.fail(data.getErrorMsg());
                }
            }
        }, new RealNameHandler());
    }

}
