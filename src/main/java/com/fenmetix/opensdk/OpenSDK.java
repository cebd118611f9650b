/*
 * Static facade over one OpenSDKInst. Each init overload stores the instance, sets the debug flag
 * and then starts it; every other method forwards to that stored instance. An init call must come
 * first, because before it the field is null and any other method throws NullPointerException.
 */
package com.fenmetix.opensdk;

import android.app.Activity;

import com.fenmetix.libopensdk.isdk.IAvailableCouponCallback;
import com.fenmetix.libopensdk.isdk.ICouponCallback;
import com.fenmetix.libopensdk.isdk.IWXOpenidCallback;
import com.fenmetix.libopensdk.isdk.OpenSDKCallback;
import com.fenmetix.libopensdk.isdk.OpenSDKInitCallback;
import com.fenmetix.libopensdk.isdk.OpenSDKLoginCallback;
import com.fenmetix.libopensdk.isdk.OpenSDKPayCallback;
import com.fenmetix.libopensdk.model.OpenSDKOrderInfo;

public class OpenSDK {

    /**
     * Set by each init call and shared by all static methods.
     */
    private static OpenSDKInst sdkInst;

    /**
     * Instances hold no state; all members are static.
     */
    public OpenSDK() {

    }

    public static void init(final Activity activity, String appId, String appKey, String pid, boolean isDebug, OpenSDKInitCallback callback) {
        sdkInst = OpenSDKInst.instance();
        // Debug is applied before init is called on the instance.
        sdkInst.setDebug(isDebug);
        sdkInst.init(activity, appId, appKey, pid, callback);
    }


    /**
     * Same as above, but also hands loginCallback to the instance's init.
     */
    public static void init(final Activity activity, String appId, String appKey, String pid, boolean isDebug, OpenSDKInitCallback callback, OpenSDKCallback.Callback<String> loginCallback) {
        sdkInst = OpenSDKInst.instance();
        sdkInst.setDebug(isDebug);
        sdkInst.init(activity, appId, appKey, pid, callback, loginCallback);
    }

    public static void login(OpenSDKLoginCallback callback) {
        sdkInst.login(callback);
    }

    public static void pay(OpenSDKOrderInfo info, OpenSDKPayCallback callback) {
        sdkInst.pay(info, callback);
    }

    public static boolean isLogin() {
        return sdkInst.isLogin();
    }

    public static void getWXOpenid(IWXOpenidCallback callback) {
        sdkInst.getWXOpenid(callback);
    }

    public static void getTodayExpireCoupon(String appId, ICouponCallback callback) {
        sdkInst.getTodayExpireCoupon(appId, callback);
    }

    public static void hasAvailableCoupon(String appId, IAvailableCouponCallback callback) {
        sdkInst.hasAvailableCoupon(appId, callback);
    }

    public static void openUserCenter(String appId) {
        sdkInst.openUserCenter(appId);
    }

    public static void openCodeBox(String appId) {
        sdkInst.openCodeBox(appId);
    }

    public static void openMyWallet(String appId) {
        sdkInst.openMyWallet(appId);
    }

    /**
     * Unlike the appId-based openers, the real-name screens take an Activity instead of an appId.
     */
    public static void openForceRealName(Activity activity) {
        sdkInst.openForceRealName(activity);
    }

    public static void openOptionalRealName(Activity activity) {
        sdkInst.openOptionalRealName(activity);
    }

    public static void logout() {
        sdkInst.logout();
    }
}
