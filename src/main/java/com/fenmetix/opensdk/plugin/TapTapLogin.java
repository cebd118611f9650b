/*
 * Connects the SDK's event bus to the TapTap login SDK. A CreateEvent reads the TAPTAP_CLIENT_ID
 * and TAPTAP_CLIENT_TOKEN values through AndroidUtil.getAppMetaData, initialises TapBootstrap,
 * registers a login result listener and builds the presenter. A LoginEvent of type TapTap then
 * starts the TapTap login. On success the listener wraps the AccessToken in an AccountDTO and
 * passes it to the presenter, which is given the static adapter that flattens the token into
 * request parameters. The presenter exists only after init, so a CreateEvent must be handled
 * before any login result arrives.
 */
package com.fenmetix.opensdk.plugin;

import android.app.Activity;
import android.content.Context;

import com.fenmetix.libopensdk.architecture.domain.executor.impl.ThreadExecutor;
import com.fenmetix.libopensdk.architecture.presentation.presenter.AbstractLoginPresenter;
import com.fenmetix.libopensdk.architecture.presentation.presenter.LoginPresenter;
import com.fenmetix.libopensdk.architecture.threading.MainThreadImpl;
import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.bus.Subscribe;
import com.fenmetix.libopensdk.event.CreateEvent;
import com.fenmetix.libopensdk.event.LoginEvent;
import com.fenmetix.libopensdk.model.AccountDTO;
import com.fenmetix.libopensdk.ui.UIManager;
import com.fenmetix.opensdk.presenter.impl.TapTapLoginPresenterImpl;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.utils.data.AndroidUtil;
import com.tapsdk.bootstrap.TapBootstrap;
import com.tapsdk.bootstrap.account.TapLoginResultListener;
import com.tapsdk.bootstrap.exceptions.TapError;
import com.tds.common.entities.AccessToken;
import com.tds.common.entities.TapConfig;

import java.util.HashMap;
import java.util.Map;

public class TapTapLogin {
    /**
     * These are the lookup keys that init passes to getAppMetaData, not the credentials
     * themselves.
     */
    private static final String CLIENT_ID = "TAPTAP_CLIENT_ID";
    private static final String CLIENT_TOKEN = "TAPTAP_CLIENT_TOKEN";
    /**
     * This stays null until onCreate has run init, and loginCheck dereferences it on every
     * successful login.
     */
    private LoginPresenter<AccessToken> presenter;

    /**
     * The adapter is static and stateless, so every instance shares it. It copies the six token
     * fields into a flat map and adds a fixed platform_version and oauth_type.
     */
    private static final AbstractLoginPresenter.RequestDataAdapter<AccessToken> adapter = new AbstractLoginPresenter.RequestDataAdapter<AccessToken>() {
        @Override
        public Map<String, Object> transform(AccessToken data) {
            Map<String, Object> map = new HashMap<>();
            map.put("access_token", data.accessToken);
            map.put("kid", data.kid);
            map.put("macAlgorithm", data.macAlgorithm);
            map.put("tokenType", data.tokenType);
            map.put("macKey", data.macKey);
            map.put("expireIn", data.expireIn);
            map.put("platform_version", "1.0");
            map.put("oauth_type", "TapTap");
            return map;
        }
    };

    public TapTapLogin(){
        // Registering in the constructor is what lets the @Subscribe methods below receive bus
        // events; without it none of them fire.
        BusProvider.getInstance().register(this);
    }

    @Subscribe
    public void onCreate(CreateEvent createEvent){
        // The event's context is cast to Activity, so a context that is not an Activity throws
        // ClassCastException here.
        init((Activity) createEvent.getContext());
    }

    @Subscribe
    public void login(LoginEvent loginEvent){
        // The login type is matched case-insensitively, so "taptap" also passes; any other login
        // type is ignored here.
        if(loginEvent.getLoginType().equalsIgnoreCase("TapTap")){
            login((Activity) loginEvent.getContext());
        }
    }

    private void init(Activity mActivity){
        String clientId = AndroidUtil.getAppMetaData(mActivity, CLIENT_ID);
        String clientToken = AndroidUtil.getAppMetaData(mActivity, CLIENT_TOKEN);
        Context context = mActivity;
        // The client token is passed as the client secret. The region type is passed as the
        // literal 1.
        TapConfig tapConfig = new TapConfig.Builder()
                .withAppContext(mActivity)
                .withClientId(clientId)
                .withClientSecret(clientToken)
                .withRegionType(1)
                .build();
        TapBootstrap.init(context, tapConfig);
        // The result of login() comes back only through this listener. Success continues to
        // loginCheck, failure logs the error JSON and shows a toast, and cancel only logs.
        TapBootstrap.registerLoginResultListener(new TapLoginResultListener() {
            @Override
            public void loginSuccess(AccessToken accessToken) {
                LogUtil.d("onLoginSuccess");
                loginCheck(accessToken);
            }

            @Override
            public void loginFail(TapError error) {
                LogUtil.d("onLoginError: " + error.toJSON());
                UIManager.getInstance().showCustomToast("登录失败");
            }

            @Override
            public void loginCancel() {
                LogUtil.d("onLoginCancel");
            }
        });
        // The presenter is built with the shared executor and main-thread instances plus the
        // static adapter, and it is replaced each time a CreateEvent arrives.
        presenter = new TapTapLoginPresenterImpl(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), adapter);
    }

    private void login(Activity mActivity){
        String[] permissions = {"public_profile"};
        // This call returns nothing useful; the outcome arrives later through the listener
        // registered in init.
        TapBootstrap.login(mActivity, 0, permissions);
    }

    private void logout(){
        TapBootstrap.logout();
    }

    private void loginCheck(AccessToken accessToken) {
        // The token is packed with fixed TapTap values for authType, statisticsKey and toast
        // before the presenter sends it.
        AccountDTO<AccessToken> accountDTO = new AccountDTO<>();
        accountDTO.data = accessToken;
        accountDTO.authType = "TapTap";
        accountDTO.statisticsKey = "TAPTAP";
        accountDTO.toast = "TapTap用户";
        presenter.login(accountDTO);
    }
}
