/*
 * Hosts a full-screen WebView user-center page and bridges it to the native SDK. The page URL and
 * a forget-password flag come from the fragment arguments. The page then calls methods on the
 * JSHook object registered as "Android". These methods read or update the shared user info in
 * OpenSDKInst and DataManager, post login or send events on the bus, or close the fragment. Native
 * code answers the page by running a named JavaScript callback: init answers once with session and
 * config data, while bindAccount stores a callback that later send calls reuse.
 */
package com.fenmetix.opensdk.usercenter;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmetix.libopensdk.base.BaseWebViewFragment;
import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.constant.OpenSDKUserAction;
import com.fenmetix.libopensdk.event.LoginEvent;
import com.fenmetix.libopensdk.event.SendEvent;
import com.fenmetix.libopensdk.manager.DataManager;
import com.fenmetix.libopensdk.model.OpenSDKUserInfo;
import com.fenmetix.libopensdk.utils.JSONUtil;
import com.fenmetix.opensdk.OpenSDK;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterFragment extends BaseWebViewFragment {

    /**
     * Codes passed to the other-callback by the customer-service bridge methods;
     * loginCustomerService sends OPEN_USER_CENTER and loginGameCustomerService sends
     * CLOSE_USER_CENTER.
     */
    private static final String OPEN_CUSTOMER_SERVICE = "openCustomerService";
    private static final String CLOSE_USER_CENTER = "closeUserCenter";
    private static final String OPEN_USER_CENTER = "openUserCenter";
    private WebView mWebView;
    /**
     * Name of the page's JavaScript function, set by bindAccount; send does nothing while it is
     * null, so results pushed before any bind request are dropped.
     */
    private String jsCallback;
    private String cpUserId;
    private RotateAnimation animation;
    private boolean close = true;

    /**
     * When true, back and exit pop this fragment off the back stack instead of finishing it. It is
     * parsed from a string argument, so any value other than "true" (in any case) leaves it false.
     */
    private boolean isForgetPassword = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fullscreen(getActivity().getWindow(),true);
        setContentView(inflater, container, "opensdk_usercenter_fragment");
        Bundle args = getArguments();
        if (null != args) {
            // A missing userId becomes an empty string, which openWallet passes on as is.
            cpUserId = args.getString("userId","");
        }
        initWebView();
        return rootView;
    }

    @Override
    public boolean onBackPressed() {
        // Outside the forget-password flow, back closes the whole user center and consumes the
        // press; inside it, the base class decides.
        if(!isForgetPassword){
            finish();
            return true;
        }
        return super.onBackPressed();
    }

    private void initWebView() {
        mWebView = new WebView(getActivity());
        mWebView = findView("webview");
        ImageView ivLoading = findView("loading_usercenter");

        // The page needs JavaScript for the bridge and needs DOM storage; JSHook becomes
        // window.Android for the page's scripts.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.addJavascriptInterface(new JSHook(), "Android");
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                ivLoading.setVisibility(View.VISIBLE);
                // The spinner animation is built once, on the first page start, and reused: one
                // full turn per second about its centre, repeating until onPageFinished clears it.
                if (animation == null) {
                    animation = new RotateAnimation(0,360, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
                    animation.setDuration(1000);
                    animation.setRepeatCount(Animation.INFINITE);
                    animation.setInterpolator(new LinearInterpolator());
                    animation.setRepeatMode(Animation.RESTART);
                }
                ivLoading.startAnimation(animation);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                ivLoading.clearAnimation();
                ivLoading.setVisibility(View.INVISIBLE);
            }
        });
        // The URL is loaded only after both clients are set, so the spinner also shows for the
        // first page; without a url argument nothing is loaded.
        Bundle arguments = getArguments();
        if(arguments != null){
            if(arguments.containsKey("url")){
                String url = arguments.getString("url");
                mWebView.loadUrl(url);
            }
            if(arguments.containsKey("isForgetPassword")){
                isForgetPassword = Boolean.parseBoolean(arguments.getString("isForgetPassword"));
            }
        }

    }
    @Override
    public void onDestroy() {

        // Replacing the page with empty content before detaching and destroying the view stops its
        // scripts; nulling the field makes sendMsgToWeb skip any later callback.
        if (mWebView != null) {
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }

        LogUtil.d("userCenter fragment destroy");
        // Clears the flags that bindAccount raises, so they do not outlive this screen.
        DataManager.getInstance().setBindWeChat(false);
        DataManager.getInstance().setBindQQ(false);
        super.onDestroy();
    }



    @Override
    public void send(Map<String, String> data) {
        // Forwards a native result map to the callback stored by bindAccount, as one JSON object
        // string.
        if (jsCallback != null) {
            sendMsgToWeb(jsCallback, JSONUtil.mapToJsonStr(data));
        }
    }

    /**
     * Answers the page's init call with session, app and device fields, sent as one JSON string to
     * the given callback.
     */
    private void initJs(String jsCallback) {
        //发送参数
        Map<String, String> map = new HashMap<>();
        map.put("nick_name", OpenSDKInst.instance().getUserInfo().getToast());
        map.put("token", OpenSDKInst.instance().getUserInfo().getToken());
        map.put("open_id", OpenSDKInst.instance().getUserInfo().getOpenId());
        map.put("user_id", OpenSDKInst.instance().getUserInfo().getUserId());
        map.put("mobile", OpenSDKInst.instance().getUserInfo().getMobile());
        map.put("app_id",OpenSDKInst.instance().getGrantApp());
        map.put("platform", "Android");
        map.put("channel", OpenSDKInst.instance().getChannel());
        map.put("public_key", OpenSDKInst.instance().getPublicKey());
        map.put("device_id", OpenSDKInst.instance().getDeviceId());
        map.put("opensdk_version", "2.0");
        map.put("device_type", "Android");
        map.put("channel_id", AndroidUtil.getAppMetaData(getActivity(), "SSDK_CHANNEL_ID"));

        // Joins the configured auth types with commas and no trailing comma: [QQ, WeChatLogin]
        // gives "QQ,WeChatLogin", and an empty list gives "".
        ArrayList<String> authTypes = DataManager.getInstance().getConfigInfo().getAndAuthType();
        StringBuilder login_types = new StringBuilder();
        for (int i = 0; i < authTypes.size(); i++) {
            if(i < authTypes.size() - 1){
                login_types.append(authTypes.get(i)).append(",");
            }else {
                login_types.append(authTypes.get(i));
            }
        }
        map.put("login_types", login_types.toString());


        sendMsgToWeb(jsCallback, JSONUtil.mapToJsonStr(map));
    }

    /**
     * Builds a javascript: URL that calls the named function with the payload as its one string
     * argument. It loads the URL on the UI thread, because bridge methods run on a WebView
     * background thread.
     */
    private void sendMsgToWeb(String jsCallback, String msgToWeb) {
        if (mWebView != null) {
            // escape the payload so it stays inside the single-quoted JS string
            String escapedMsg = msgToWeb == null ? null : msgToWeb.replace("\\", "\\\\").replace("'", "\\'");
            // Example: callback cb and payload {"a":"it's"} give javascript:cb('{"a":"it\'s"}'); a
            // null payload turns into the text null.
            final String jsMsg = "javascript:" + jsCallback + "('" + escapedMsg + "')";
            LogUtil.d("javascript callback: " + jsCallback);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl(jsMsg);
                }
            });
        }
    }

    public class JSHook {

        @JavascriptInterface
        public void init(String evl) {
            try {
                // Expects JSON with a callback field. Malformed input is only logged and the page
                // gets no answer, and a missing field gives an empty function name.
                JSONObject jsonObject = new JSONObject(evl);
                String callback = jsonObject.optString("callback");
                initJs(callback);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void switchAccount() {
            // Closes the user center and reports SWITCH_ACCOUNT to the host's login callback with
            // no user data.
            finish();
            OpenSDKInst.instance().getLoginCallback().onLoginResult(OpenSDKUserAction.SWITCH_ACCOUNT.actionCode,null,"switch account");
        }

        @JavascriptInterface
        public void openWallet() {
            OpenSDK.openMyWallet(cpUserId);
        }

        @JavascriptInterface
        public void modifyMobile(String value) {
            try {
                JSONObject jsonObject = new JSONObject(value);
                // A missing mobile field yields an empty string. The value is stored as both the
                // nick name and the toast name before the account is saved again.
                String modifyPhone = jsonObject.optString("mobile");
                OpenSDKUserInfo userInfo = OpenSDKInst.instance().getUserInfo();
                userInfo.setNickName(modifyPhone);
                userInfo.setToast(modifyPhone);
                DataManager.getInstance().addAccount(userInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void modifyMail(String value) {
        }

        @JavascriptInterface
        public void unbindOther(String unbind) {
            LogUtil.d("解绑：" + unbind);
            // The account falls back to "Dynamic" and is saved again only when the unbound type
            // matches, ignoring case, the type the current user logged in with.
            if(OpenSDKInst.instance().getUserInfo().getOauthType().equalsIgnoreCase(unbind)){
                OpenSDKInst.instance().getUserInfo().setOauthType("Dynamic");
                DataManager.getInstance().addAccount(OpenSDKInst.instance().getUserInfo());
            }
        }

        @JavascriptInterface
        public void bindAccount(String value) {
            LogUtil.d("bind account: " + value);

            try {
                JSONObject jsonObject = new JSONObject(value);
                String oauthType = jsonObject.optString("authType");
                // The callback is stored before the type check, so it is replaced even when the
                // auth type is neither QQ nor WeChatLogin; in that case nothing else happens.
                jsCallback = jsonObject.optString("callback");
                // The matching bind flag is set before the login event is posted, so any handler
                // of that event already sees it.
                if ("QQ".equalsIgnoreCase(oauthType)) {
                    LoginEvent loginEvent = new LoginEvent();
                    loginEvent.setLoginType("QQ");
                    DataManager.getInstance().setBindQQ(true);
                    BusProvider.getInstance().post(loginEvent);
                } else if ("WeChatLogin".equalsIgnoreCase(oauthType)) {
                    LoginEvent loginEvent = new LoginEvent();
                    loginEvent.setLoginType("WeChatLogin");
                    DataManager.getInstance().setBindWeChat(true);
                    BusProvider.getInstance().post(loginEvent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @JavascriptInterface
        public void real() {
            SendEvent event = new SendEvent();
            event.setType("real_name");
            // Asks bus listeners for the real-name flow, with close_and_login_success given as the
            // string "false".
            event.setData("close_and_login_success","false");

            BusProvider.getInstance().post(event);
        }

        @JavascriptInterface
        public void exit() {
            // Mirrors onBackPressed: in the forget-password flow only this back-stack entry is
            // popped, otherwise the fragment finishes.
            if(isForgetPassword){
                getActivity().getSupportFragmentManager().popBackStack();
            }else{
                finish();
            }
        }

        @JavascriptInterface
        public void login() {
            LoginEvent loginEvent = new LoginEvent();
            loginEvent.setLoginType("SdkLogin");
            BusProvider.getInstance().post(loginEvent);
            // The SDK login event is posted before the user center closes.
            finish();
        }

        @JavascriptInterface
        public void logout() {

            LogUtil.d("logout");
            // Removes the current user's saved account, marks the SDK logged out and reports
            // LOGOUT_SUCCESS; it does not close the page itself.
            OpenSDKUserInfo userInfo = OpenSDKInst.instance().getUserInfo();
            DataManager.getInstance().deleteAccount(userInfo);
            OpenSDKInst.instance().setLogin(false);
            OpenSDKInst.instance().getLoginCallback().onLoginResult(OpenSDKUserAction.LOGOUT_SUCCESS.actionCode,null,"logout");
        }

        @JavascriptInterface
        public void UserTokenInvalid() {
            LogUtil.d("UserTokenInvalid");

            // Dialog work must run on the UI thread, since this bridge method is called from a
            // background thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
            Dialog dialog = new Dialog(getActivity());
            View view = View.inflate(getContext(), AndroidUtil.getLayoutIdentifier(getActivity(), "opensdk_tips_dialog"), null);
            TextView tipsText = (TextView) view.findViewById(AndroidUtil.getIdentifier(getActivity(), "tips_tv_msg"));
            Button button = (Button) view.findViewById(AndroidUtil.getIdentifier(getActivity(), "tips_btn_ok"));

            tipsText.setText("登录信息已失效，请重新登录");
            // The dialog can be neither cancelled nor dismissed by an outside touch, so this
            // button is the only way out: it logs out, then closes or pops the page through exit.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();

                    logout();
                    exit();
                }
            });
            dialog.setContentView(view);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
                }
            });

        }

        @JavascriptInterface
        public void loginCustomerService() {
            OpenSDKInst.instance().getOtherCallback().onResponse(OPEN_USER_CENTER);
        }

        @JavascriptInterface
        public void loginGameCustomerService() {
            OpenSDKInst.instance().getOtherCallback().onResponse(CLOSE_USER_CENTER);
        }

        @JavascriptInterface
        public void openCustomerService() {
            OpenSDKInst.instance().getOtherCallback().onResponse(OPEN_CUSTOMER_SERVICE);
        }
    }


}
