/*
 * Drives QQ login through the Tencent SDK from bus events. A LoginCreateEvent must arrive first to
 * build mTencent. A QQ LoginEvent then starts authorization, and the activity result is forwarded
 * back to the SDK so it reaches loginListener. On success the listener stores the token on
 * mTencent and then either posts user-center bind data, when DataManager's bind-QQ flag is set, or
 * logs in through QQLoginPresenter. Errors, cancels and warnings only show a toast.
 */
package com.fenmetix.opensdk.plugin;

import android.app.Activity;
import android.content.Intent;

import com.fenmetix.libopensdk.architecture.network.ApiClient;
import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.bus.Subscribe;
import com.fenmetix.libopensdk.event.LoginActivityResultEvent;
import com.fenmetix.libopensdk.event.LoginCreateEvent;
import com.fenmetix.libopensdk.event.LoginEvent;
import com.fenmetix.libopensdk.event.ReceiveEvent;
import com.fenmetix.libopensdk.manager.DataManager;
import com.fenmetix.libopensdk.ui.UIManager;
import com.fenmetix.opensdk.presenter.QQLoginPresenter;
import com.fenmetix.opensdk.qq.config.CheckUtil;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.utils.data.AndroidUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QQ登录
 */
public class QQLogin {
    /**
     * Null until onCreate runs; login uses it without a check, so the create event has to come
     * first.
     */
    private Tencent mTencent;

    public QQLogin() {
        BusProvider.getInstance().register(this);
    }

    @Subscribe
    public void onCreate(LoginCreateEvent loginCreateEvent) {
        Activity activity = (Activity) loginCreateEvent.getContext();
        // Each create event replaces the instance; the app id comes from
        // AndroidUtil.getAppMetaData under the key QQ_APP_ID.
        mTencent = Tencent.createInstance(AndroidUtil.getAppMetaData(activity, "QQ_APP_ID"), activity.getApplicationContext());
    }

    @Subscribe
    public void login(LoginEvent loginEvent) {
        if (loginEvent.getLoginType().equalsIgnoreCase("QQ")) {
            Activity activity = (Activity) loginEvent.getContext();
            // Without QQ installed, only a toast is shown and no login starts.
            if (CheckUtil.isQQInstalled(activity)) {
                mTencent.login(activity, "all", loginListener);
            } else {
                UIManager.getInstance().showCustomToast("请先安装QQ");
            }
        }
    }

    @Subscribe
    public void onActivityResult(LoginActivityResultEvent loginActivityResultEvent) {
        int requestCode = loginActivityResultEvent.getRequestCode();
        int resultCode = loginActivityResultEvent.getResultCode();
        // Only the two request codes checked below are handed to the SDK; results with other codes
        // are left alone.
        Intent data = loginActivityResultEvent.getIntent();
        // QQ登录相关的请求码
        if (requestCode == 11101 || requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        }
    }

    private final IUiListener loginListener = new IUiListener() {

        @Override
        public void onComplete(Object response) {
            // The success payload is cast to JSONObject. openid, access_token and expires_in must
            // all be present, or getString throws and the catch shows a failure toast.
            JSONObject jsonObject = (JSONObject) response;
            LogUtil.d("QQ授权成功");
            try {
                String openid = jsonObject.getString("openid");
                String access_token = jsonObject.getString("access_token");
                String expires_in = jsonObject.getString("expires_in");
                mTencent.setAccessToken(access_token, expires_in);
                mTencent.setOpenId(openid);
                // The bind flag means this authorization links QQ to the current account. Instead
                // of a login, a user_center update_data ReceiveEvent carries openid, access_token
                // and oauth_type QQ. The flag is then cleared, so the next authorization logs in.
                if (DataManager.getInstance().isBindQQ()) {
                    ReceiveEvent data = new ReceiveEvent();
                    data.setAction("update_data");
                    data.setType("user_center");
                    Map<String, String> map = new HashMap<>();
                    map.put("openid", openid);
                    map.put("access_token", access_token);
                    map.put("oauth_type", "QQ");
                    map.put("platform_version", "1.0");
                    data.setData(map);
                    BusProvider.getInstance().post(data);
                    DataManager.getInstance().setBindQQ(false);
                } else {
                    // Normal path: the presenter logs in with the QQ open id and token.
                    new QQLoginPresenter(new ApiClient()).login(openid, access_token);
                }
            } catch (JSONException e) {
                LogUtil.d("QQ授权成功解析失败：" + e.toString());
                UIManager.getInstance().showCustomToast("QQ登录授权失败");
            }
        }

        @Override
        public void onError(UiError uiError) {
            LogUtil.d("QQ授权失败：" + uiError.toString());
            UIManager.getInstance().showCustomToast("QQ登录授权失败");
        }

        @Override
        public void onCancel() {
            LogUtil.d("QQ取消授权");
            UIManager.getInstance().showCustomToast("QQ登录取消");
        }

        @Override
        public void onWarning(int i) {
            LogUtil.d("QQ授权Warning " + i);
            UIManager.getInstance().showCustomToast("QQ登录授权失败");
        }
    };
}
