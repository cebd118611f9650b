/*
 * Hosts the SDK's login flow as a fullscreen fragment container driven by an event bus. onCreate
 * registers with the bus, installs a BlankFragment, announces itself with LoginCreateEvent and
 * posts a SendEvent carrying the intent's LOGIN_TYPE and DATA extras. Other components then post
 * FragmentEvents, which receiveFragment turns into transactions on the "content" container. Login
 * outcomes arrive as ToastEvents, whose handler drives the LoginDialog, statistics, the real-name
 * check, mobile binding or re-login. mCurrentFragment is assigned only through setCurrentFragment
 * and steers back handling and some event branches; onDestroy undoes the bus and DataManager
 * registrations.
 */
package com.fenmetix.libopensdk.login.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenmetix.libopensdk.base.BaseFragment;
import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.constant.DataKeys;
import com.fenmetix.libopensdk.bus.Subscribe;
import com.fenmetix.libopensdk.constant.TrackEventType;
import com.fenmetix.libopensdk.event.BindMobileEvent;
import com.fenmetix.libopensdk.event.FragmentEvent;
import com.fenmetix.libopensdk.event.LoginActivityResultEvent;
import com.fenmetix.libopensdk.event.LoginCreateEvent;
import com.fenmetix.libopensdk.event.LoginEvent;
import com.fenmetix.libopensdk.event.LoginFinishEvent;
import com.fenmetix.libopensdk.event.LoginResultEvent;
import com.fenmetix.libopensdk.event.SendEvent;
import com.fenmetix.libopensdk.event.ToastEvent;
import com.fenmetix.libopensdk.isdk.BackHandledInterface;
import com.fenmetix.libopensdk.isdk.IBackPressed;
import com.fenmetix.libopensdk.login.ui.FragmentFractory;
import com.fenmetix.libopensdk.login.ui.LoginDialog;
import com.fenmetix.libopensdk.login.ui.TipsDialog;
import com.fenmetix.libopensdk.login.ui.fragment.BlankFragment;
import com.fenmetix.libopensdk.login.ui.fragment.DeviceAutoLoginFragment;
import com.fenmetix.libopensdk.login.ui.fragment.RealNameFragment;
import com.fenmetix.libopensdk.login.ui.fragment.ToastFragment;
import com.fenmetix.libopensdk.manager.DataManager;
import com.fenmetix.libopensdk.manager.StatisticsManager;
import com.fenmetix.libopensdk.model.OpenSDKUserInfo;
import com.fenmetix.libopensdk.model.User;
import com.fenmetix.libopensdk.ui.UIManager;
import com.fenmetix.libopensdk.utils.AnalyticsTrackUtil;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

import java.util.HashMap;
import java.util.Map;

public class MainLoginActivity extends FragmentActivity implements BackHandledInterface {

    /**
     * Intent extra key for the login type forwarded in SendEvent; it is also the key for reading
     * the login type out of ToastEvent data.
     */
    public static final String TYPE = "LOGIN_TYPE";
    /**
     * Intent extra key for the data map forwarded in SendEvent; the extra is cast to
     * HashMap<String, String>, so any other Serializable type fails with a ClassCastException.
     */
    public static final String DATA = "DATA";

    /**
     * Fragment reported as current through setCurrentFragment; it stays null until that call, and
     * then back presses fall through to the default behaviour.
     */
    private Fragment mCurrentFragment;
    /**
     * Container id, resolved by resource name at runtime rather than through R.
     */
    private int contentId;
    /**
     * Exists from onCreate until onDestroy, which releases it and sets it to null.
     */
    private LoginDialog loginDialog;

    /**
     * Set true by "login_waiting" and cleared when the waiting dialog is cancelled; the success
     * and fail branches read false as an account switch and stay silent.
     */
    private boolean displaySuccessToast = false;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Window flags are applied before super.onCreate and before any content view is set.
        fullscreen(getWindow());
        super.onCreate(savedInstanceState);
        // Registering before the posts below lets this activity receive FragmentEvent and
        // ToastEvent posts that those events trigger.
        BusProvider.getInstance().register(this);
        setContentView(AndroidUtil.getLayoutIdentifier(this, "opensdk_login_page"));
        contentId = AndroidUtil.getIdentifier(this, "content");

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(contentId, new BlankFragment());
        // Committed only on a fresh start; after recreation the fragment manager restores the
        // earlier fragments, and committing again would stack a second BlankFragment.
        if (savedInstanceState == null) {
            transaction.commit();
        }

        // Hands this activity to subscribers as their context.
        LoginCreateEvent loginCreateEvent = new LoginCreateEvent();
        loginCreateEvent.setContext(this);
        BusProvider.getInstance().post(loginCreateEvent);

        // 初始化登录对话框
        loginDialog = new LoginDialog(this);

        // Type defaults to an empty string when the intent lacks TYPE; data is left unset when
        // DATA is missing.
        SendEvent sendEvent = new SendEvent();
        Intent intent = getIntent();
        String type = "";
        if(intent!=null) {
            if (getIntent().hasExtra(TYPE)) {
                type = getIntent().getStringExtra(TYPE);
            }
            if (getIntent().hasExtra(DATA)) {
                sendEvent.setData((HashMap<String, String>) getIntent().getSerializableExtra(DATA));
            }
        }
        sendEvent.setType(type);
        // Posted only on a fresh start, so recreating the activity does not restart the flow the
        // intent asked for.
        if (savedInstanceState == null) {
            BusProvider.getInstance().post(sendEvent);
        }

        // DataManager keeps this activity until onDestroy clears it.
        DataManager.getInstance().setLoginActivity(this);
    }

    @Override
    public void onDestroy() {
        BusProvider.getInstance().unregister(this);
        DataManager.getInstance().setLoginActivity(null);
        loginDialog.release();
        loginDialog = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passing 0, 0 suppresses the transition animation when the activity is paused or
        // finished.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onBackPressed() {
        //返回的时候， 如果没有当前fragment， 就直接退出
        if (mCurrentFragment == null) {
            super.onBackPressed();
            return;
        }

        //比较当前fragment和设备自动登录的是不是一样，如果是就直接退出
        if (mCurrentFragment.getClass().getName().equalsIgnoreCase(DeviceAutoLoginFragment.class.getName())){
            finish();
            return;
        }
        // Every current fragment except the device auto-login one must implement IBackPressed. A
        // false return means the fragment did not consume the press, so the back stack is popped,
        // or the activity closes when the stack is empty.
        if (!((IBackPressed) mCurrentFragment).onBackPressed()) {   //当前需要退出
            if (getFragmentManager().getBackStackEntryCount() == 0) {
                super.onBackPressed();
            } else {
                getFragmentManager().popBackStackImmediate();
                LogUtil.d("onBackPressed: " + mCurrentFragment.getClass().getSimpleName());
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are rebroadcast before super so bus subscribers that started another activity
        // can react without holding a reference to this one.
        BusProvider.getInstance().post(new LoginActivityResultEvent(requestCode, resultCode, data));
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 响应其它组件的页面跳转事件
     * @param event
     */
    @Subscribe
    public void receiveFragment(FragmentEvent event) {
        String action = event.getAction();
        Class fragmentClass = event.getFragmentClass();
        Map<String, String> data = event.getData();
        String type = event.getType();

        // Every add or replace targets the single container resolved in onCreate.
        final int id = contentId;

        LogUtil.d("action: " + action);

        FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();

        LogUtil.d("返回栈数量："+fragmentManager.getBackStackEntryCount());
        if (mCurrentFragment!=null) {
            LogUtil.d("currentFragment: " + mCurrentFragment.getClass().getSimpleName());
        }

        // Fragments are tagged with their class name, so each class has at most one instance,
        // which is reused; a missing one is built by FragmentFractory from the event data.
        Fragment fragment = fragmentManager.findFragmentByTag(fragmentClass.getName());
        if (null == fragment){
            fragment = FragmentFractory.createFragment(fragmentClass, data);
            if (null == fragment) {
                LogUtil.d(fragmentClass.getName() + " not exists");
                // An unknown class ends the handling without any transaction.
                return;
            }
        } else {
            // "update_data" on an existing BaseFragment only delivers the data and returns without
            // a transaction. For a fragment not yet created it reaches the switch default and is
            // added.
            if ("update_data".equalsIgnoreCase(action)) {
                if (fragment instanceof BaseFragment) {
                    ((BaseFragment)fragment).send(data);
                    return;
                }
            } else {
                // For any other action, an existing BaseFragment gets the new data before the
                // transaction below.
                if (fragment instanceof BaseFragment) {
                    ((BaseFragment)fragment).send(data);
                }
            }
        }

        //关闭切换动画
        transaction.setCustomAnimations(0, 0, 0, 0);

        // The action must be non-null, because a switch on a null String throws. "remove" and
        // "pop" pop at once and leave the transaction empty. Example for the default: current
        // fragment A and a new B give add(B, tag = B's class name), a back-stack entry and
        // hide(A); popping that entry reverses both steps.
        switch (action){
            case "remove":
            case "pop":
                fragmentManager.popBackStackImmediate();
                break;
            case "show":
                transaction.show(mCurrentFragment);
                break;
            case "hide":
                if (mCurrentFragment != null) {
                    transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
                    transaction.hide(mCurrentFragment);
                }
                break;
            case "replace":
                transaction.replace(id, fragment, fragment.getClass().getName());

                break;
            default:
                if (!fragment.isAdded()) {
                    transaction.add(id, fragment, fragment.getClass().getName());
                    transaction.addToBackStack(null);
                } else {
                    transaction.show(fragment);
                }
                if (mCurrentFragment != null &&
                        !mCurrentFragment.getClass().getName().equals(fragment.getClass().getName())) {
                    transaction.hide(mCurrentFragment);
                }
                break;
        }

        // Allowing state loss keeps events that arrive after onSaveInstanceState from throwing;
        // such a change can be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void setCurrentFragment(Fragment fragment) {
        // Only assignment of mCurrentFragment; fragments report themselves through
        // BackHandledInterface.
        this.mCurrentFragment = fragment;
    }

    /**
     * 接收各种Toast消息
     * @param event
     */
    @Subscribe
    public void onReceiveToast(ToastEvent event) {
        // type must be non-null because it is compared with equalsIgnoreCase; other type values
        // are ignored.
        String type = event.getType();
        String action = event.getAction();
        String msg = event.getMsg();
        String failCode = event.getCode();

        // Marks a normal login in progress, hides the toast fragment and shows the waiting dialog
        // with the event message. Cancelling the dialog clears the flag, closes this activity and
        // requests SwitchAccount.
        if(type.equalsIgnoreCase("login_waiting")) {
            displaySuccessToast = true;

            //隐藏掉Toast
            FragmentEvent hideToastEvent = new FragmentEvent(ToastFragment.class);
            hideToastEvent.setAction("hide");
            BusProvider.getInstance().post(hideToastEvent);

            //显示登录弹窗
            loginDialog.showLoginDialog(event.getMsg(), () -> {
                displaySuccessToast = false; //取消登录的时候，不显示登录成功toast信息
                sdkLogin();
            });

        } else if (type.equalsIgnoreCase("login_success")) { //登录成功
            LogUtil.d("登录成功");
            loginDialog.hideLoginDialog();
            if (displaySuccessToast) {  // 显示登录成功
                LogUtil.d("登录成功，显示成功toast: "+msg);
                // The login type comes from the event data under TYPE; statistics are recorded
                // only when it is non-empty.
                String loginType = event.getData(TYPE);
                if (!TextUtils.isEmpty(loginType)) {
                    loginSuccessStatistics(loginType);
                }
                loginFinish();
            } else {
                LogUtil.d("切换账号，不显示登录成功");
            }
        } else if (type.equalsIgnoreCase("device_login_success")) { //游客首次登录成功
            LogUtil.d("游客账号第一次登录成功");
            loginDialog.hideLoginDialog();
            if (displaySuccessToast) {
                // 不显示登录成功，直接是进入绑定页
                BindMobileEvent bindMobileEvent = new BindMobileEvent();
                bindMobileEvent.setData(event.getData());
                BusProvider.getInstance().post(bindMobileEvent);
            } else {
                LogUtil.d("切换账号，不显示登录成功");
            }
        } else if(type.equalsIgnoreCase("login_fail")) { //登录失败
            // Failure statistics are posted whatever branch follows, including silent account
            // switches.
            String loginType = event.getData(TYPE);
            loginFailStatistics(loginType, failCode, msg);
            LogUtil.d("登录失败");
            loginDialog.hideLoginDialog();

            // With OneKey configured and only the BlankFragment showing, so that no login page is
            // on screen yet, the flow falls back to the "Other" login type and shows the message.
            if(OpenSDKInst.instance().getOauthType().equalsIgnoreCase("OneKey") &&
                    mCurrentFragment.getClass().getName().equalsIgnoreCase(BlankFragment.class.getName())) {
                LoginEvent loginEvent = new LoginEvent();
                loginEvent.setLoginType("Other");
                BusProvider.getInstance().post(loginEvent);
                UIManager.getInstance().showCustomToast(event.getMsg());
            } else if (displaySuccessToast) {
                LogUtil.d("登录失败，关闭loading");
                FragmentEvent toastEvent = new FragmentEvent(ToastFragment.class);
                toastEvent.setAction("show");
                BusProvider.getInstance().post(toastEvent);

                //1013 表示登录信息已失效
                if ("1013".equals(failCode)) {
                    tokenOut();
                } else {
                    UIManager.getInstance().showCustomToast(event.getMsg());
                }
            } else {
                LogUtil.d("切换账号，不显示登录失败");
            }
        }
    }

    /**
     * Fallback used by tokenOut when one-key login is neither the current oauth type nor
     * supported.
     */
    private void gotoMobileLogin() {
        LoginEvent loginEvent = new LoginEvent();
        loginEvent.setLoginType("Dynamic");
        loginEvent.setData("back_button", "false");
        loginEvent.setData("close_button", "true");
        BusProvider.getInstance().post(loginEvent);
    }

    /**
     * Requests one-key login with "check_status" set to "true" in its data.
     */
    private void gotoOneKeyLogin() {
        LoginEvent loginEvent = new LoginEvent();
        loginEvent.setLoginType("OneKey");
        loginEvent.setData("check_status", "true");
        BusProvider.getInstance().post(loginEvent);
    }

    /**
     * 保存登录用户信息
     * @param loginFinishEvent
     */
    @Subscribe
    public void saveUserInfo(LoginFinishEvent loginFinishEvent) {
        // Stores the session each time any component posts LoginFinishEvent.
        saveLoginInfo();
    }


    /**
     * finish() only schedules destruction, so the SwitchAccount event is still posted from the
     * live activity.
     */
    private void sdkLogin() {
        finish();
        LoginEvent loginEvent = new LoginEvent();
        loginEvent.setLoginType("SwitchAccount");
        BusProvider.getInstance().post(loginEvent);
    }

    /**
     * Saves the session, then closes with success when the user is real-named, a "Temporary" guest
     * or has the real-name check closed. Otherwise it shows RealNameFragment and the activity
     * stays open.
     */
    public void loginFinish() {
        AnalyticsTrackUtil.INSTANCE.reportLogin(TrackEventType.opensdk_confirm_ok);
        OpenSDKUserInfo user = saveLoginInfo();
        if (user.isRealName() || user.getOauthType().equals("Temporary") || user.needReal()==DataKeys.RealName.REAL_NAME_CLOSE) {
            loginSuccess();
        } else {
            realName();
        }
    }

    /**
     * Reports the real-name step, then asks this activity's own receiveFragment to add
     * RealNameFragment.
     */
    private void realName() {
        AnalyticsTrackUtil.INSTANCE.reportLogin(TrackEventType.opensdk_real_name);
        BusProvider.getInstance().post(new FragmentEvent(RealNameFragment.class));
    }

    /**
     * The SDK is notified before the activity closes.
     */
    private void loginSuccess() {
        OpenSDKInst.instance().loginSuccess();
        finish();
    }

    private void loginCancel() {
        OpenSDKInst.instance().loginCancel();
    }

    /**
     * Builds the account from the current SDK session. When the session is not ok, an empty
     * OpenSDKUserInfo is returned and nothing is stored.
     */
    private OpenSDKUserInfo saveLoginInfo() {
        User sdkSession = OpenSDKInst.instance().getUser();
        OpenSDKUserInfo userInfo = new OpenSDKUserInfo();
        if (sdkSession.isOk()) {
            String openId = sdkSession.getOpenId();
            String token = sdkSession.getToken();
            String nickName = sdkSession.getNickName();
            boolean isRealName = sdkSession.isReal();
            int needReal = sdkSession.needReal();
            boolean isMobile = sdkSession.isMobile();
            int needMobile = sdkSession.needMobile();
            String userId = sdkSession.getUserId();
            String phone = sdkSession.getMobile();
            String avatar = sdkSession.getAvatar();
            String platformUid = sdkSession.getPlatformUid();
            String oauthType = OpenSDKInst.instance().getOauthType();
            String name = nickName;
            // An empty nickname is replaced by the stored account's nickname, and the display name
            // by that account's toast text.
            if (TextUtils.isEmpty(nickName)) {
                OpenSDKUserInfo acc = DataManager.getInstance().getAccount(openId);
                nickName = acc.getNickName();
                name = acc.getToast();
            } else if (oauthType.equals("Temporary")) {
                name = "游客"+nickName.substring(0, 6);
            }
            userInfo = new OpenSDKUserInfo(openId, token, nickName, oauthType, name,
                    isRealName, needReal, isMobile, needMobile, userId, phone);
            userInfo.setAvatar(avatar);
            userInfo.setPlatformUid(platformUid);
            // Stores the account in DataManager's account list.
            DataManager.getInstance().addAccount(userInfo);
        }
        return userInfo;
    }

    /**
     * 上传登录失败统计
     *
     * @param type
     * @param failCode
     * @param failInfo
     */
    private void loginFailStatistics(String type, String failCode, String failInfo) {
        // Failure details go to StatisticsManager as a LoginResultEvent.
        LoginResultEvent loginResultEvent = new LoginResultEvent();
        loginResultEvent.setType(type);
        loginResultEvent.setFailCode(failCode);
        loginResultEvent.setFailInfo(failInfo);
        StatisticsManager.getInstance().post(loginResultEvent);
    }

    /**
     * 上传登录成功统计
     *
     * @param loginType
     */
    private void loginSuccessStatistics(String loginType) {
        // Success only records the login type in StatisticsManager; nothing is posted here.
        StatisticsManager.getInstance().setLoginType(loginType);
    }

    private void fullscreen(Window window) {
        // From API 28 the cutout mode is set to default; the flags below then hide the status and
        // navigation bars in sticky immersive mode and lay content out beneath them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
            window.setAttributes(lp);
        }
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * Shows a tips dialog; confirming it marks the SDK logged out. The dialog leads to one-key or
     * mobile login only when no stored account remains; otherwise it just closes.
     */
    private void tokenOut() {
        new TipsDialog(this, "登录信息已失效，请重新登录", (dl) -> {
                    dl.dismiss();
                    OpenSDKInst.instance().setLogin(false);
                    if (DataManager.getInstance().getAccountList().isEmpty()) {
                        if (OpenSDKInst.instance().getOauthType()
                                .equalsIgnoreCase("OneKey") ||
                                OpenSDKInst.instance().isSupportOneKey() ){
                            gotoOneKeyLogin();
                        } else {
                            gotoMobileLogin();
                        }
                    }
                }).show();
    }

}
