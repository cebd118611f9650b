/*
 * Fetches the SDK's init configuration from the server and asks the server for a user's available
 * coupons, both as GET requests through ApiClient, with results sent to the caller's callback. The
 * config response is stored in DataManager and its secret key is handed to OpenSDKInst before its
 * status is checked. Init counts as successful only when the response is OK and offers at least
 * one login type or payment type. After that an InitSuccessEvent is posted on the shared bus and
 * StatusManager is updated.
 */
package com.fenmetix.libopensdk.common;

import android.text.TextUtils;

import com.fenmetix.libopensdk.api.CouponHandler;
import com.fenmetix.libopensdk.api.InitHandler;
import com.fenmetix.libopensdk.architecture.network.ApiClient;
import com.fenmetix.libopensdk.architecture.network.ConnectApi;
import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.constant.OpenSDKUserAction;
import com.fenmetix.libopensdk.event.InitSuccessEvent;
import com.fenmetix.libopensdk.isdk.OpenSDKCouponCallback;
import com.fenmetix.libopensdk.isdk.OpenSDKInitCallback;
import com.fenmetix.libopensdk.manager.DataManager;
import com.fenmetix.libopensdk.manager.StatusManager;
import com.fenmetix.libopensdk.model.CouponInfo;
import com.fenmetix.libopensdk.model.PayTypeInfo;
import com.fenmetix.libopensdk.model.SDKConfigInfo;
import com.fenmetix.opensdk.OpenSDKInst;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OpenSDKConfigUtil {

    public static void getConfig(final OpenSDKInitCallback callback) {
        Map<String, Object> map = genData();

        new ApiClient().doGet("v2/open/sdk/init", map, new ConnectApi.Callback<SDKConfigInfo>() {
            @Override
            public void onResponse(SDKConfigInfo info) {
                // The sign key and config are stored before isOk is checked, so DataManager holds
                // the latest response even when init fails.
                OpenSDKInst.instance().setSignKey(info.getSecretKey());
                DataManager.getInstance().setConfigInfo(info);
                if (info.isOk()) {
                    ArrayList<String> authList = DataManager.getInstance().getConfigInfo().getAndAuthType();
                    ArrayList<PayTypeInfo> payList = DataManager.getInstance().getConfigInfo().getAndPayPlat();
                    // Init fails only if both lists are empty; for example, one login type with
                    // zero payment types still succeeds.
                    if (authList.isEmpty() && payList.isEmpty()) {
                        StatusManager.initFail();
                        callback.onInitResult(OpenSDKUserAction.INIT_FAIL.actionCode,
                                "OpenSDK从服务器获取初始化参数请求失败，请选择至少一种登录和支付方式");
                    } else {
                        // Bus subscribers hear of success before StatusManager is marked
                        // successful, before the country code and one-key support are loaded, and
                        // before the caller's callback runs.
                        BusProvider.getInstance().post(new InitSuccessEvent());
                        StatusManager.initSuccess();
                        info.loadCountryCode();
                        OpenSDKInst.instance().loadOneKeySupport();
                        callback.onInitResult(OpenSDKUserAction.INIT_SUCCESS.actionCode, "OpenSDK初始化成功");
                    }
                } else {
                    StatusManager.initFail();
                    callback.onInitResult(OpenSDKUserAction.INIT_FAIL.actionCode,
                            "OpenSDK从服务器获取初始化参数请求失败");
                }
            }
        }, new InitHandler());
    }

    private static Map<String, Object> genData() {
        Map<String, Object> map = new HashMap<>();
        map.put("grant_app", OpenSDKInst.instance().getGrantApp());
        map.put("channel", OpenSDKInst.instance().getChannel());
        return map;
    }

    /**
     * Reads the open user id and mobile from OpenSDKInst's current user info; mobile is added only
     * when it is non-empty, and couponState is always sent as "0".
     */
    public static void getAvailableCoupon(String userId, final OpenSDKCouponCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("openUserId", OpenSDKInst.instance().getUserInfo().getUserId());
        map.put("appId", OpenSDKInst.instance().getGrantApp());
        map.put("couponState", "0");
        if (!TextUtils.isEmpty(OpenSDKInst.instance().getUserInfo().getMobile())) {
            map.put("mobile", OpenSDKInst.instance().getUserInfo().getMobile());
        }
        new ApiClient().doGet("open/coupon", map, new ConnectApi.Callback<CouponInfo>() {

            @Override
            public void onResponse(CouponInfo info) {
                // The response is passed on without any status check, so the callback must judge
                // whether it succeeded.
                callback.onCouponResult(info);
            }
        }, new CouponHandler());
    }
}
