/*
 * Sends a QQ openid and access token to the backend's oauth endpoints and turns the outcome into
 * ToastEvents posted on the shared event bus. login records the login detail, posts a waiting
 * event, then posts to "v2/open/oauth"; bind posts the same parameters to "open/oauth/binding"
 * without those first steps. Both set the SDK-wide oauth type before the request and send the
 * parsed User to loginSuccess or loginFail.
 */
package com.fenmetix.opensdk.presenter;

import android.text.TextUtils;

import com.fenmetix.libopensdk.api.UserHandler;
import com.fenmetix.libopensdk.architecture.network.ConnectApi;
import com.fenmetix.libopensdk.architecture.network.ResponseRepository;
import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.event.ToastEvent;
import com.fenmetix.libopensdk.manager.DataManager;
import com.fenmetix.libopensdk.manager.StatisticsManager;
import com.fenmetix.libopensdk.model.User;
import com.fenmetix.libopensdk.utils.OpenSDKUtil;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.utils.data.DataHelper;

import java.util.HashMap;
import java.util.Map;

public class QQLoginPresenter{
    /**
     * Supplied by the caller; every request goes through its doPost with a fresh UserHandler, and
     * no other state is kept, so each call builds its own parameters and callback.
     */
    private ResponseRepository mRepository;

    public QQLoginPresenter(ResponseRepository api) {
        mRepository = api;
    }

    public void login(String tencentOpenId, String tencentToken) {
        StatisticsManager.getInstance().setLoginDetail("QQ");
        String toast = DataManager.getInstance().getQQAccount().getToast();
        // TextUtils.isEmpty treats null like "", so a missing or blank account toast falls back to
        // the fixed QQ label.
        loginWaiting(TextUtils.isEmpty(toast) ? "QQ用户" : toast);

        // Set on the shared OpenSDKInst before the request is sent, so the value is already in
        // place when the response comes back.
        OpenSDKInst.instance().setOauthType("QQ");
        Map<String, Object> urlParams = new HashMap<>();
        urlParams.put("oauth_type", "QQ");
        urlParams.put("openid", tencentOpenId);
        urlParams.put("access_token", tencentToken);
        urlParams.put("platform_version", "1.0");
        // The transformed map, not urlParams itself, is what goes out as the request body.
        Map<String, Object> params = OpenSDKUtil.transform(urlParams);

        mRepository.doPost("v2/open/oauth", params, new ConnectApi.Callback<User>() {
            @Override
            public void onResponse(User response) {

                // The openid is logged before isOk is checked, so failed responses are logged as
                // well.
                LogUtil.d("QQ登录结果：" + response.getOpenId());
                if (response.isOk()) {
                    loginSuccess(response);
                } else {
                    loginFail(response.getErrorNo(), response.getErrorMsg());
                }

            }
        },new UserHandler());
    }

    /**
     * Sends the same parameters as login to a different path, skipping the statistics and waiting
     * event, yet reports through the same success and failure events.
     */
    public void bind(String tencentOpenId, String tencentToken) {
        OpenSDKInst.instance().setOauthType("QQ");
        Map<String, Object> urlParams = new HashMap<>();
        urlParams.put("oauth_type", "QQ");
        urlParams.put("openid", tencentOpenId);
        urlParams.put("access_token", tencentToken);
        urlParams.put("platform_version", "1.0");
        Map<String, Object> params = OpenSDKUtil.transform(urlParams);
        mRepository.doPost("open/oauth/binding", params, new ConnectApi.Callback<User>() {
            @Override
            public void onResponse(User response) {
                LogUtil.d("QQ登录结果：" + response.getOpenId());
                if (response.isOk()) {
                    loginSuccess(response);
                } else {
                    loginFail(response.getErrorNo(), response.getErrorMsg());
                }
            }
        },new UserHandler());
    }

    /**
     * The event carries the display label and the "login_waiting" tag, and hide() is called on it
     * before it is posted.
     */
    private void loginWaiting(String toast) {

        ToastEvent t = new ToastEvent(toast, "login_waiting");
        t.hide();

        BusProvider.getInstance().post(t);
    }

    /**
     * An account with a mobile, or one whose needMobile is 0, goes straight to loginSuc; for
     * example isMobile false with needMobile 1 stores open_id and token and posts
     * device_login_success with need_mobile "1".
     */
    private void loginSuccess(User rsp) {
        if (rsp.isMobile()) {
            loginSuc();
        } else {
            if (rsp.needMobile() == 0) {
                loginSuc();
            } else {
                // Saved before the event is posted, so they are already present whenever a
                // subscriber reacts to it.
                DataHelper.instance().setKeyData("open_id", rsp.getOpenId());
                DataHelper.instance().setKeyData("token", rsp.getToken());

                ToastEvent t = new ToastEvent("", "device_login_success");
                t.setData("need_mobile", String.valueOf(rsp.needMobile()));
                t.replace();

                BusProvider.getInstance().post(t);
            }
        }
    }

    private void loginSuc() {
        ToastEvent t = new ToastEvent("", "login_success");
        t.setData("LOGIN_TYPE", "OPENSDK_LOGIN_SUCCESS");
        t.replace();

        BusProvider.getInstance().post(t);
    }

    /**
     * Public, so other code can post the same failure event; the server's error number and message
     * go into the ToastEvent, and show() is used where the success events use replace().
     */
    public void loginFail(String code, String msg) {

        ToastEvent t = new ToastEvent(code, msg, "login_fail");
        t.setData("LOGIN_TYPE", "OPENSDK_LOGIN_FAIL");
        t.show();

        BusProvider.getInstance().post(t);
    }
}
