/*
 * Routes login, contract, wallet and screen requests from the bus to the SDK's login UI. send
 * turns a SendEvent into a real-name fragment, a user-center ReceiveEvent or a LoginEvent. login
 * maps each login type it knows either to a fragment posted as a FragmentEvent or, for SdkLogin
 * and SwitchAccount, to an OpenLoginActivityEvent. openLoginActivity then opens MainLoginActivity
 * with that type and data as extras. Many events therefore loop back through the bus to this same
 * class.
 */
package com.fenmetix.opensdk.plugin;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.bus.Subscribe;
import com.fenmetix.libopensdk.event.ContractEvent;
import com.fenmetix.libopensdk.event.FragmentEvent;
import com.fenmetix.libopensdk.event.LoginEvent;
import com.fenmetix.libopensdk.event.OpenLoginActivityEvent;
import com.fenmetix.libopensdk.event.OpenWalletEvent;
import com.fenmetix.libopensdk.event.ReceiveEvent;
import com.fenmetix.libopensdk.event.SendEvent;
import com.fenmetix.libopensdk.login.ui.activity.MainLoginActivity;
import com.fenmetix.libopensdk.login.ui.fragment.ActivationFragment;
import com.fenmetix.libopensdk.login.ui.fragment.DeviceAutoLoginFragment;
import com.fenmetix.libopensdk.login.ui.fragment.DeviceBindFragment;
import com.fenmetix.libopensdk.login.ui.fragment.OtherLoginFragment;
import com.fenmetix.libopensdk.login.ui.fragment.QuickLoginFragment;
import com.fenmetix.libopensdk.login.ui.fragment.RealNameFragment;
import com.fenmetix.libopensdk.login.ui.fragment.WebViewFragment;
import com.fenmetix.libopensdk.manager.DataManager;
import com.fenmetix.libopensdk.model.OpenSDKUserInfo;
import com.fenmetix.libopensdk.pay.ui.activity.PayActivity;
import com.fenmetix.opensdk.OpenSDKInst;

import java.util.HashMap;
import java.util.Map;

/**
 * 快捷登录跳转事件
 */
public class QuickEvent {

    public QuickEvent() {
        BusProvider.getInstance().register(this);
    }

    @Subscribe
    public void send(SendEvent sendEvent) {
        String type = sendEvent.getType();
        // An empty or null type falls back to Other, which becomes a LoginEvent of type Other and
        // opens OtherLoginFragment through login.
        String loginType = "Other";
        if (!TextUtils.isEmpty(type)) {
            loginType = type;
        }
        if (loginType.equalsIgnoreCase("real_name")) {
            realName(sendEvent.getData());
        } else if (loginType.equalsIgnoreCase("user_center")) {
            ReceiveEvent data = new ReceiveEvent();
            // type is non-empty in this branch, so it equals loginType here.
            data.setType(type);
            data.setData(sendEvent.getData());
            BusProvider.getInstance().post(data);
        } else {
            if (!TextUtils.isEmpty(loginType)) {
                // Every remaining type, such as Quick or a plugin's own type like QQ, is re-posted
                // as a LoginEvent; this class's login and the other login plugins each act only on
                // the types they match.
                LoginEvent loginEvent = new LoginEvent();
                loginEvent.setLoginType(loginType);
                loginEvent.setData(sendEvent.getData());
                BusProvider.getInstance().post(loginEvent);
            }
        }
    }

    @Subscribe
    public void login(LoginEvent loginEvent) {
        // Types are compared ignoring case, and a type not listed here is left for other
        // subscribers. TemporaryAutoLogin and TmpPayBindAccount open the same fragment and differ
        // only in pay_bind, false or true.
        if (loginEvent.getLoginType().equalsIgnoreCase("Quick")) {
            quickLogin();
        } else if (loginEvent.getLoginType().equalsIgnoreCase("TemporaryAutoLogin")) {
            temporaryAutoLogin("false");
        } else if (loginEvent.getLoginType().equalsIgnoreCase("SdkLogin")) {
            sdkLogin();
        } else if (loginEvent.getLoginType().equalsIgnoreCase("SwitchAccount")) {
            switchLogin();
        } else if (loginEvent.getLoginType().equalsIgnoreCase("TmpPayBindAccount")) {
            temporaryAutoLogin("true");
        } else if (loginEvent.getLoginType().equalsIgnoreCase("Activation")) {
            activation();
        } else if (loginEvent.getLoginType().equalsIgnoreCase("Other")) {
            otherLogin(loginEvent.getData());
        } else if (loginEvent.getLoginType().equalsIgnoreCase("TmpBindMobile")) {
            deviceBind();
        }
    }

    @Subscribe
    public void openWallet(OpenWalletEvent openWalletEvent) {
        // The wallet opens PayActivity from DataManager's stored activity, with payIntent set to
        // payWallet and with the event's userId.
        Intent intent = new Intent(DataManager.getInstance().getActivity(), PayActivity.class);
        intent.putExtra("payIntent", "payWallet");
        intent.putExtra("userId", openWalletEvent.getData("userId"));
        DataManager.getInstance().getActivity().startActivity(intent);
    }

    @Subscribe
    public void contract(ContractEvent contractEvent) {
        if ("user_contract".equalsIgnoreCase(contractEvent.getType())) {
            userContract();
        } else if ("privacy_contract".equalsIgnoreCase(contractEvent.getType())) {
            privacyContract();
        }
    }

    @Subscribe
    public void openLoginActivity(OpenLoginActivityEvent openLoginActivityEvent) {
        Activity activity = OpenSDKInst.instance().getActivity();
        Intent intent = new Intent(activity, MainLoginActivity.class);
        intent.putExtra("LOGIN_TYPE", openLoginActivityEvent.getType());
        // Copying the event data into a new HashMap keeps the button flags off the event's own map
        // and gives putExtra a Serializable value; the back button is hidden and the close button
        // is shown.
        HashMap<String, String> data = new HashMap<>(openLoginActivityEvent.getData());
        data.put("back_button", "false");
        data.put("close_button", "true");
        intent.putExtra("DATA", data);
        activity.startActivity(intent);
    }

    /**
     * 用户协议
     */
    private void userContract() {
        String contractUrl = DataManager.getInstance().getConfigInfo().getContractUrl();
        // With no contract URL configured, nothing is shown.
        if (!TextUtils.isEmpty(contractUrl)) {
            FragmentEvent fragmentEvent = new FragmentEvent(WebViewFragment.class);
            fragmentEvent.setData("url", contractUrl);
            BusProvider.getInstance().post(fragmentEvent);
        }
    }

    /**
     * 隐私协议
     */
    private void privacyContract() {
        String privacyUrl = DataManager.getInstance().getConfigInfo().getPrivacyUrl();
        // Same rule as userContract: an empty privacy URL shows nothing.
        if (!TextUtils.isEmpty(privacyUrl)) {
            FragmentEvent fragmentEvent = new FragmentEvent(WebViewFragment.class);
            fragmentEvent.setData("url", privacyUrl);
            BusProvider.getInstance().post(fragmentEvent);
        }
    }

    private void sdkLogin() {
        // Picks the first screen from the most recent account. No open id gives Dynamic, and an
        // open id with oauth type Temporary gives TemporaryAutoLogin. Any other account with an
        // open id gives Quick; for example, a recent QQ account with an open id opens with Quick.
        OpenSDKUserInfo recentLoginAccount = DataManager.getInstance().getRecentLoginAccount();
        OpenLoginActivityEvent openLoginActivityEvent = new OpenLoginActivityEvent();
        String loginType = "Dynamic";
        if (!TextUtils.isEmpty(recentLoginAccount.getOpenId())) {
            if (recentLoginAccount.getOauthType().equals("Temporary")) {
                loginType = "TemporaryAutoLogin";
            } else {
                loginType = "Quick";
            }
        }
        openLoginActivityEvent.setType(loginType);
        BusProvider.getInstance().post(openLoginActivityEvent);
    }

    private void switchLogin() {
        // Unlike sdkLogin, this reads the saved user info and has no guest branch, so any open id
        // leads to Quick.
        OpenSDKUserInfo oldAccount = OpenSDKInst.instance().loadUserInfo();
        OpenLoginActivityEvent openLoginActivityEvent = new OpenLoginActivityEvent();
        String loginType = "Dynamic";
        if (!TextUtils.isEmpty(oldAccount.getOpenId())) {
            loginType = "Quick";
        }
        openLoginActivityEvent.setType(loginType);
        BusProvider.getInstance().post(openLoginActivityEvent);
    }

    /**
     * 快捷登录
     */
    private void quickLogin() {
        FragmentEvent event = new FragmentEvent(QuickLoginFragment.class);
        BusProvider.getInstance().post(event);
    }

    /**
     * 游客自动登录
     */
    private void temporaryAutoLogin(String payBind) {
        FragmentEvent event = new FragmentEvent(DeviceAutoLoginFragment.class);
        // pay_bind is passed as the string "true" or "false", as chosen in login.
        event.setData("pay_bind", payBind);
        BusProvider.getInstance().post(event);
    }

    private void deviceBind() {
        FragmentEvent event = new FragmentEvent(DeviceBindFragment.class);
        BusProvider.getInstance().post(event);
    }

    /**
     * 激活
     */
    private void activation() {
        FragmentEvent event = new FragmentEvent(ActivationFragment.class);
        BusProvider.getInstance().post(event);
    }

    /**
     * 第三方登录
     *
     * @param data 请求参数
     */
    private void otherLogin(Map<String, String> data) {
        FragmentEvent event = new FragmentEvent(OtherLoginFragment.class);
        event.setData(data);
        BusProvider.getInstance().post(event);
    }

    private void realName(Map<String, String> data) {
        FragmentEvent event = new FragmentEvent(RealNameFragment.class);
        event.setData(data);
        BusProvider.getInstance().post(event);
    }
}
