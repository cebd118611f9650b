/*
 * Hosts the payment screens in one full-screen FragmentActivity. onCreate reads the "payIntent"
 * extra and puts the wallet, coupon-calculation or payment-method fragment into the "pay_content"
 * container. Activity results are re-posted on the event bus as ActivityResultEvent instead of
 * being handled here. Back press, except on the wallet screen, finishes the activity and reports a
 * cancelled payment to the SDK pay callback. isWalletFragment is set once in onCreate and decides
 * whether back cancels.
 */
package com.fenmetix.libopensdk.pay.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.constant.OpenSDKPayAction;
import com.fenmetix.libopensdk.event.ActivityResultEvent;
import com.fenmetix.libopensdk.event.PayResultEvent;
import com.fenmetix.libopensdk.isdk.BackHandledInterface;
import com.fenmetix.libopensdk.login.ui.FragmentFractory;
import com.fenmetix.libopensdk.manager.StatisticsManager;
import com.fenmetix.libopensdk.manager.StatusManager;
import com.fenmetix.libopensdk.pay.ui.fragment.CouponCalculateFragment;
import com.fenmetix.libopensdk.pay.ui.fragment.PayFragment;
import com.fenmetix.libopensdk.pay.ui.fragment.WalletFragment;
import com.fenmetix.libopensdk.utils.LocaleUtil;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

import java.util.HashMap;
import java.util.Map;

public class PayActivity extends FragmentActivity implements BackHandledInterface {

    private boolean isWalletFragment = false;//是否钱包充值界面

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window flags and cutout mode are set before super.onCreate and setContentView, so the
        // first layout already uses the full-screen window.
        fullscreen(getWindow());
        super.onCreate(savedInstanceState);
        setContentView(AndroidUtil.getLayoutIdentifier(this, "opensdk_pay_page"));
        int containerId = AndroidUtil.getIdentifier(this, "pay_content");
        Intent intent = getIntent();
        String flag = intent.getStringExtra("payIntent");
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction trx = manager.beginTransaction();
        // "payWallet" shows the wallet screen and passes on the "userId" extra, and "payCalculate"
        // shows the coupon calculation. Anything else, including a missing extra, shows the
        // payment-method list.
        if (!TextUtils.isEmpty(flag) && flag.equals("payWallet")) {
            Map<String, String> data = new HashMap<>();
            data.put("userId", intent.getStringExtra("userId"));
            trx.add(containerId, FragmentFractory.createFragment(WalletFragment.class, data));
            isWalletFragment = true;
        } else if (!TextUtils.isEmpty(flag) && flag.equals("payCalculate")) {
            trx.add(containerId, FragmentFractory.createFragment(CouponCalculateFragment.class, null)).
                    addToBackStack(null);
        } else {
            trx.add(containerId, FragmentFractory.createFragment(PayFragment.class, null));
        }
        // On recreation the FragmentManager restores the earlier fragments itself, so committing
        // only when there is no saved state keeps a second copy from being added over them.
        if (savedInstanceState == null) {
            trx.commit();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("onActivityResult: requestCode=" + requestCode + "; resultCode=" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // The result is wrapped with this activity as its context and posted on the bus, so any
        // subscriber that started an activity for result receives it this way.
        ActivityResultEvent event = new ActivityResultEvent(requestCode, resultCode, data);
        event.setContext(this);
        BusProvider.getInstance().post(event);
    }

    /**
     * 全面屏异形屏适配
     * @param window
     */
    private void fullscreen(Window window) {
        if (Build.VERSION.SDK_INT >= 28) {//Android P刘海屏相关的适配
            WindowManager.LayoutParams params=window.getAttributes();
            // Short-edges mode lets the window draw into a display cutout on API 28 and up instead
            // of leaving that area empty.
            params.layoutInDisplayCutoutMode=WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(params);
        }
        if (Build.VERSION.SDK_INT >= 19) {
            //隐藏的调用
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            // Whenever the system bars reappear, for example after a swipe, this listener
            // reapplies the immersive-sticky full-screen flags so they hide again.
            window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {//SYSTEM_UI_FLAG_FULLSCREEN: API Level 16 出现的
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    );
                }
            });
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig){
        super.onConfigurationChanged(newConfig);
        // The system locale is reapplied only when the language was not set by hand. The SDK
        // receives it as a tag with '-' in place of '_', so "zh_CN" becomes "zh-CN".
        if(!LocaleUtil.isSetValue()){
            //判断是否手动设置了语言，如果没有设置就重新指定语言
            LogUtil.d("Configuration Locale: " + LocaleUtil.getSetLocale().toString().replace("_", "-"));
            LocaleUtil.updateResources(getApplicationContext(), LocaleUtil.getSetLocale());
            OpenSDKInst.instance().setLanguage(LocaleUtil.getSetLocale().toString().replace("_", "-"));
        }
        if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            //竖屏
            LogUtil.d("Orientation changes to portrait");
        } else if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            //横屏
            LogUtil.d("Orientation changes to landscape");
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back never pops fragments here, and on the wallet
        // screen it does nothing at all.
        if (!isWalletFragment) {
            payCancel();
        }
    }

    private void payCancel(){
        // Steps run in this order: the activity finishes, a cancel statistics event is posted, the
        // pay callback receives PAY_CANCEL with the message "pay cancel", and the paying status
        // held by StatusManager is unlocked last.
        finish();
        PayResultEvent event = new PayResultEvent();
        event.setType("OPENSDK_PAY_CANCEL");
        StatisticsManager.getInstance().post(event);
        OpenSDKInst.instance().getPayCallback().onPayResult(OpenSDKPayAction.PAY_CANCEL.actionCode, null, "pay cancel");
        StatusManager.unlockPayingStatus();
    }

    @Override
    public void setCurrentFragment(Fragment fragment) {}
}
