/*
 * Performs captcha login and phone binding over POST and hands the resulting User to a
 * LoginInteractor.Callback on the main thread. Both calls record startTime, build a parameter map
 * tagged with oauth_type Dynamic and the device id, and pass it through OpenSDKUtil.transform.
 * Successful replies go through responseOk, which holds delivery until DELAY_TIME has passed since
 * the request began. Unsuccessful replies are delivered at once. Both flows also read or update
 * the oauth type held by OpenSDKInst.
 */
package com.fenmetix.opensdk.phone.domain.interactors.impl;

import android.os.Handler;

import com.fenmetix.libopensdk.api.BindHandler;
import com.fenmetix.libopensdk.api.UserHandler;
import com.fenmetix.libopensdk.architecture.domain.executor.Executor;
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread;
import com.fenmetix.libopensdk.architecture.domain.interactors.base.AbstractInteractor;
import com.fenmetix.libopensdk.architecture.network.ConnectApi;
import com.fenmetix.libopensdk.architecture.network.ResponseRepository;
import com.fenmetix.libopensdk.model.User;
import com.fenmetix.libopensdk.utils.OpenSDKUtil;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.opensdk.phone.domain.interactors.LoginInteractor;
import com.fenmetix.supersdk.utils.data.DataHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录
 */
public class LoginInteractorImpl extends AbstractInteractor implements LoginInteractor {
    /**
     * Minimum time in milliseconds between starting a request and reporting its success.
     */
    public static final int DELAY_TIME = 2000;

    private LoginInteractor.Callback mCallback;
    private ResponseRepository responseRepository;
    /**
     * Both requests share this field, so starting a second request before the first answers resets
     * the baseline that responseOk uses.
     */
    private long startTime;
    private Handler handler;

    public LoginInteractorImpl(Executor threadExecutor,
                               MainThread mainThread,
                               LoginInteractor.Callback callback,
                               ResponseRepository responseRepository
    ) {
        super(threadExecutor, mainThread);
        mCallback = callback;
        this.responseRepository = responseRepository;
        // A no-argument Handler binds to the Looper of the constructing thread. The object must
        // therefore be built on a thread that has one, and delayed replies run there.
        handler = new Handler();
    }

    @Override
    public void run() {

    }

    @Override
    public void captchaLogin(String mobile, String captcha, String country) {
        startTime = System.currentTimeMillis();
        // The oauth type becomes Dynamic as soon as the request starts, whatever the server
        // answers.
        OpenSDKInst.instance().setOauthType("Dynamic");
        Map<String,Object> requestData = new HashMap<>();
        requestData.put("oauth_type","Dynamic");
        requestData.put("mobile",mobile);
        requestData.put("target_id", OpenSDKInst.instance().getDeviceId());
        requestData.put("security",captcha);
        requestData.put("country",country);
        requestData.put("login_version","2");
        Map<String,Object> requestMap = OpenSDKUtil.transform(requestData);
        responseRepository.doPost("v2/open/oauth", requestMap, new ConnectApi.Callback<User>() {
            @Override
            public void onResponse(final User user) {
                mMainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        if(user.isOk()){
                            responseOk(user);
                        }else{
                            mCallback.onResponse(user);
                        }
                    }
                });
            }
        }, new UserHandler());
    }

    @Override
    public void bind(String mobile, String captcha, String country) {
        startTime = System.currentTimeMillis();
        // Read before the request, so platform_id carries the type of the earlier login. It is
        // switched to Dynamic only after a successful reply.
        String oauthType = OpenSDKInst.instance().getOauthType();

        //请求参数
        Map<String, Object> requestData = new HashMap<>();
        requestData.put("oauth_type","Dynamic");
        requestData.put("mobile",mobile);
        requestData.put("target_id", OpenSDKInst.instance().getDeviceId());
        requestData.put("security",captcha);
        requestData.put("country",country);
        // open_id and token are the values DataHelper holds under those keys.
        requestData.put("open_id", DataHelper.instance().getDataByKey("open_id"));
        requestData.put("token",DataHelper.instance().getDataByKey("token"));
        requestData.put("platform_id",oauthType);

        //转化请求参数
        Map<String, Object> requestMap = OpenSDKUtil.transform(requestData);
        // Binding posts to open/oauth/binding and parses the reply with BindHandler rather than
        // UserHandler.
        responseRepository.doPost("open/oauth/binding", requestMap, new ConnectApi.Callback<User>() {
            @Override
            public void onResponse(final User user) {
                mMainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        if(user.isOk()){
                            OpenSDKInst.instance().setOauthType("Dynamic");
                            responseOk(user);
                        }else{
                            mCallback.onResponse(user);
                        }
                    }
                });
            }
        }, new BindHandler());
    }

    private void responseOk(final User user) {
        // The elapsed time decides the delay. A reply after 500 ms is delivered 1500 ms later, and
        // one after 2300 ms is delivered immediately.
        long runTime = System.currentTimeMillis() - startTime;

        if(runTime>=DELAY_TIME){
            mCallback.onResponse(user);
        }else{
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCallback.onResponse(user);
                }
            },DELAY_TIME - runTime);
        }
    }

    private void responseFail(final User user) {
        long runTime = System.currentTimeMillis() - startTime;

        if(runTime>=DELAY_TIME){
            mCallback.onResponse(user);
        }else{
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCallback.onResponse(user);
                }
            },DELAY_TIME - runTime);
        }
    }
}
