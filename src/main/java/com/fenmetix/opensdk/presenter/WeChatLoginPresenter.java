/*
 * Handles a WeChat login code, choosing between an authorize-only exchange and a full login by the
 * "isAuthorize" value stored in DataHelper. In authorize mode the flag is cleared, the code is
 * posted to "v2/open/oauth", and success shows a toast and passes the platform uid to the openid
 * callback held by OpenSDKInst. Otherwise it records login statistics, posts a waiting ToastEvent,
 * sets the oauth type and posts to the same endpoint, then reports the User through login_success,
 * device_login_success with stored open_id and token, or login_fail.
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
import com.fenmetix.libopensdk.ui.UIManager;
import com.fenmetix.libopensdk.utils.OpenSDKUtil;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.utils.data.DataHelper;

import java.util.HashMap;
import java.util.Map;

public class WeChatLoginPresenter  {
    private ResponseRepository mRepository;

    public WeChatLoginPresenter(ResponseRepository api) {
        mRepository = api;
    }

    /**
     * Only the exact string "true" picks the authorize path; null, empty or any other value goes
     * to doLogin.
     */
    public void login(String code) {
        if ("true".equals(DataHelper.instance().getDataByKey("isAuthorize"))) {
            getOpenid(code);
        } else {
            doLogin(code);
        }
    }

    private void getOpenid(String code) {
        // Cleared before the request, so the flag applies to one code only and the next login call
        // takes the doLogin path unless it is set again.
        DataHelper.instance().setKeyData("isAuthorize", "");
        Map<String, Object> params = new HashMap<>();
        params.put("oauth_type", "WeChatLogin");
        params.put("code", code);
        params.put("platform_version", "1.0");
        // Only the code and version are sent, with no openid or token, and the transformed map is
        // the body.
        Map<String, Object> newParams = OpenSDKUtil.transform(params);
        mRepository.doPost("v2/open/oauth", newParams, new ConnectApi.Callback<User>() {
            @Override
            public void onResponse(User response) {
                // Only a successful response shows the success toast and hands its platform uid
                // to the registered openid callback; otherwise the server's message is shown.
                LogUtil.d("微信授权结果：" + response.getPlatformUid());
                if (response.isOk()) {
                    UIManager.getInstance().showCustomToast("微信授权成功");
                    // The callback returned by OpenSDKInst is called directly, so one is expected
                    // to be registered before an authorize response arrives.
                    OpenSDKInst.instance().getWxOpenidCallback().onOpenidGet(response.getPlatformUid());
                } else {
                    LogUtil.d("微信授权失败：" + response.getErrorNo() + " " + response.getErrorMsg());
                    UIManager.getInstance().showCustomToast(response.getErrorMsg());
                }
            }
        },new UserHandler());
    }

    /**
     * Full login: unlike getOpenid it posts the waiting event and sets the shared oauth type
     * before sending the code.
     */
    private void doLogin(String code) {
        StatisticsManager.getInstance().setLoginDetail("WECHAT");
        String toast = DataManager.getInstance().getWeChatAccount().getToast();
        // A null or empty account toast falls back to the fixed WeChat label.
        loginWaiting(TextUtils.isEmpty(toast) ? "微信用户" : toast);

        // Set before the request so the shared oauth type matches this login when the response is
        // handled.
        OpenSDKInst.instance().setOauthType("WeChatLogin");
        Map<String, Object> urlParams = new HashMap<>();
        urlParams.put("oauth_type", "WeChatLogin");
        urlParams.put("code", code);
        urlParams.put("platform_version", "1.0");
        Map<String, Object> params = OpenSDKUtil.transform(urlParams);

        mRepository.doPost("v2/open/oauth", params, new ConnectApi.Callback<User>() {
            @Override
            public void onResponse(User response) {
                // Logs the openid before isOk is checked, so failures are logged too.
                LogUtil.d("微信登录结果：" + response.getOpenId());
                if (response.isOk()) {
                    loginSuccess(response);
                } else {
                    loginFail(response.getErrorNo(), response.getErrorMsg());
                }
            }
        },new UserHandler());
    }

    /**
     * Posts the "login_waiting" event with hide() applied, before the request is made.
     */
    private void loginWaiting(String toast) {
        ToastEvent t = new ToastEvent(toast, "login_waiting");
        t.hide();

        BusProvider.getInstance().post(t);
    }

    /**
     * An account with a mobile, or one whose needMobile is 0, posts login_success; for example
     * isMobile false with needMobile 2 stores open_id and token and posts device_login_success
     * with need_mobile "2".
     */
    private void loginSuccess(User rsp) {
        if (rsp.isMobile()) {
            loginSuc();
        } else {
            if (rsp.needMobile() == 0) {
                loginSuc();
            } else {
                // Stored before the event is posted, so they are present whenever a subscriber
                // handles it.
                DataHelper.instance().setKeyData("open_id", rsp.getOpenId());
                DataHelper.instance().setKeyData("token", rsp.getToken());

                ToastEvent t = new ToastEvent("", "device_login_success");
                t.setData("need_mobile", String.valueOf(rsp.needMobile()));
                t.replace();

                BusProvider.getInstance().post(t);
            }
        }
    }

    /**
     * Success event with empty text and LOGIN_TYPE "OPENSDK_LOGIN_SUCCESS", applied with
     * replace().
     */
    private void loginSuc() {
        ToastEvent t = new ToastEvent("", "login_success");
        t.setData("LOGIN_TYPE", "OPENSDK_LOGIN_SUCCESS");
        t.replace();

        BusProvider.getInstance().post(t);
    }

    /**
     * Posts the server's error number and message with LOGIN_TYPE "OPENSDK_LOGIN_FAIL", applied
     * with show().
     */
    private void loginFail(String code, String msg) {
        ToastEvent t = new ToastEvent(code, msg, "login_fail");
        t.setData("LOGIN_TYPE", "OPENSDK_LOGIN_FAIL");
        t.show();

        BusProvider.getInstance().post(t);
    }
}
