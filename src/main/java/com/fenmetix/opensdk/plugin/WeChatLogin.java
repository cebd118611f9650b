/*
 * Starts WeChat login from bus events. onCreate keeps the Activity, and onInit reads the
 * wechat_app_id meta-data and registers that app id with a new WeChat API. A LoginEvent of type
 * WeChatLogin, or any WXOpenidEvent, then sends an authorization request with snsapi_userinfo
 * scope if WeChat is installed, and otherwise shows a toast. onInit uses mActivity and both
 * request paths use api, so CreateEvent must come before InitEvent, and InitEvent before any
 * request.
 */
package com.fenmetix.opensdk.plugin;

import android.app.Activity;

import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.bus.Subscribe;
import com.fenmetix.libopensdk.event.CreateEvent;
import com.fenmetix.libopensdk.event.InitEvent;
import com.fenmetix.libopensdk.event.LoginEvent;
import com.fenmetix.libopensdk.event.WXOpenidEvent;
import com.fenmetix.libopensdk.ui.UIManager;
import com.fenmetix.opensdk.wechatlogin.config.CheckUtil;
import com.fenmetix.supersdk.utils.data.AndroidUtil;
import com.fenmetix.supersdk.utils.data.DataHelper;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatLogin {
    private IWXAPI api;
    private Activity mActivity;

    public  WeChatLogin(){
        BusProvider.getInstance().register(this);
    }

    @Subscribe
    public void onCreate(CreateEvent event){
        // The stored activity is used later by onInit and by both install checks.
        mActivity = (Activity) event.getContext();
    }

    @Subscribe
    public void onInit(InitEvent initEvent){
        // mActivity is null here unless a CreateEvent has already been handled.
        String appId = AndroidUtil.getAppMetaData(mActivity, "wechat_app_id");
        api = WXAPIFactory.createWXAPI(mActivity, appId);
        api.registerApp(appId);
    }

    @Subscribe
    public void login(LoginEvent loginEvent){
        if(loginEvent.getLoginType().equalsIgnoreCase("WeChatLogin")){
            if (!CheckUtil.isWeChatAppInstalled(mActivity, api)) {
                UIManager.getInstance().showCustomToast("请先安装微信");
            } else {
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                // The state field is set to the current time in milliseconds, so it differs
                // between requests.
                req.state = String.valueOf(System.currentTimeMillis());
                api.sendReq(req);
            }
        }
    }

    @Subscribe
    public void wxOpenid(WXOpenidEvent event) {
        if (!CheckUtil.isWeChatAppInstalled(mActivity, api)) {
            UIManager.getInstance().showCustomToast("请先安装微信");
        } else {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = String.valueOf(System.currentTimeMillis());
            api.sendReq(req);
            // Only this path stores isAuthorize as "true" in DataHelper; the LoginEvent path sends
            // the same request without setting it.
            DataHelper.instance().setKeyData("isAuthorize", "true");
        }
    }
}
