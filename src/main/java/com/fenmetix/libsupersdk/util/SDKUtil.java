/*
 * Static helpers that sit between SDK callers and HttpManager, each sending one server request and
 * routing its reply. Config loading, login verification and order creation inspect the reply and
 * either hand it on or report failure through UserSDKCallback or PaySDKCallback. The bind calls
 * pass the caller's listener straight through. Order checking and querying also maintain
 * OrderManager's pending-order list, and queryOrder brackets its request with StatusManager's
 * query lock. The locally saved SuperSDK uid is kept in shared preferences.
 */
package com.fenmetix.libsupersdk.util;

import com.fenmetix.libsupersdk.asdk.PaySDKCallback;
import com.fenmetix.libsupersdk.asdk.UserSDKCallback;
import com.fenmetix.libsupersdk.common.IInfoListener;
import com.fenmetix.libsupersdk.constants.ErrorAction;
import com.fenmetix.libsupersdk.interceptor.CheckOrderInterceptor;
import com.fenmetix.libsupersdk.interceptor.DefaultCheckOrderInterceptor;
import com.fenmetix.libsupersdk.interceptor.DefaultLoginInterceptor;
import com.fenmetix.libsupersdk.interceptor.Interceptor;
import com.fenmetix.libsupersdk.manager.DataManager;
import com.fenmetix.libsupersdk.manager.HttpManager;
import com.fenmetix.libsupersdk.manager.OrderManager;
import com.fenmetix.libsupersdk.manager.StatusManager;
import com.fenmetix.libsupersdk.model.AResData;
import com.fenmetix.libsupersdk.model.AppPayInfo;
import com.fenmetix.libsupersdk.model.ErrorInfo;
import com.fenmetix.libsupersdk.model.PayInfo;
import com.fenmetix.libsupersdk.model.PaymentData;

import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.utils.data.AndroidUtil;
import com.fenmetix.supersdk.utils.data.SharedPrefsUtil;

import java.util.Collections;
import java.util.Map;

public class SDKUtil {

    /**
     * Forwards the config reply to listener only when it is ok. On failure listener is never
     * called; instead an init failure carrying the localized supersdk_get_initconfig_failed string
     * goes to UserSDKCallback, so callers must not wait on listener alone.
     */
    public static void getSdkConfig(IInfoListener listener) {
        HttpManager.getSdkConfig(new IInfoListener() {
            @Override
            public void onGotInfo(AResData data) {
                if (data.isOk()) {
                    listener.onGotInfo(data);
                } else {
                    String errorMsg = AndroidUtil.getStringResource(DataManager.getInstance().getActivity(), "supersdk_get_initconfig_failed");
                    UserSDKCallback.getInstance().initFail(new ErrorInfo(ErrorAction.SDK_INIT_FAILED, errorMsg));
                }
            }
        });
    }

    /**
     * Shortcut with an empty ad channel and no custom login info.
     */
    public static void doVerifyUser(String openId, String verifyData) {
        doVerifyUser(openId, verifyData, "", Collections.<String, String>emptyMap());
    }

    /**
     * The reply always goes to DefaultLoginInterceptor, and its return value is ignored.
     */
    public static void doVerifyUser(String openId, String verifyData, String adChannel, Map<String, String> customLoginInfo) {
        HttpManager.verifyUser(openId, verifyData, adChannel, customLoginInfo, new IInfoListener() {
            @Override
            public void onGotInfo(AResData data) {
                new DefaultLoginInterceptor().intercept(data); // 可由外部传入外接处理方式
            }
        });
    }

    /**
     * Lets the caller's interceptor see the verify reply first. Returning true means it handled
     * the reply and default login handling is skipped; returning false falls through to
     * DefaultLoginInterceptor.
     */
    public static void doVerifyUser(String openId, String verifyData, String adChannel, Map<String, String> customLoginInfo, final Interceptor<AResData> interceptor) {
        HttpManager.verifyUser(openId, verifyData, adChannel, customLoginInfo, new IInfoListener() {
            @Override
            public void onGotInfo(AResData data) {
                if (!interceptor.intercept(data)) {
                    new DefaultLoginInterceptor().intercept(data);
                }
            }
        });
    }

    /**
     * Checks an order for the user currently held by DataManager, without adding it to the pending
     * list.
     */
    public static synchronized void checkOrder(String orderId) {
        final String sdkuid = DataManager.getInstance().getCurUID();

        checkOrder(orderId, sdkuid, Collections.<String, String>emptyMap(), false);
    }

    public static synchronized void checkOrder(PayInfo payInfo) {
        checkOrder(payInfo, Collections.<String, String>emptyMap());
    }

    public static synchronized void checkOrder(PayInfo payInfo, Map<String, String> ext) {
        checkOrder(payInfo, ext, false);
    }

    public static synchronized void checkOrder(PayInfo payInfo, Map<String, String> ext, boolean isNeedQueryOrder) {
        final String sdkuid = payInfo.getSuperSDKUid();
        final String orderId = payInfo.getOrderId();

        checkOrder(orderId, sdkuid, ext, isNeedQueryOrder);
    }

    /**
     * When isNeedQueryOrder is true, the order is recorded in OrderManager before the request goes
     * out, so the entry exists before any reply is handled. These methods lock the class, but the
     * listener body is not declared synchronized, so reply handling falls under that lock only if
     * HttpManager calls it on the same thread.
     */
    public static synchronized void checkOrder(final String orderId, final String sdkuid, Map<String, String> ext, final boolean isNeedQueryOrder) {
        if (isNeedQueryOrder)
            OrderManager.getInstance().addPayInfoToList(sdkuid, orderId, ext);

        HttpManager.checkOrder(sdkuid, orderId, ext, new IInfoListener() {
            @Override
            public void onGotInfo(AResData data) {
                new DefaultCheckOrderInterceptor(isNeedQueryOrder, orderId).intercept(data);
            }
        });
    }

    public static synchronized void checkOrder(final String orderId, final String sdkuid, Map<String, String> ext, final boolean isNeedQueryOrder, final CheckOrderInterceptor<AResData> interceptor) {
        if (isNeedQueryOrder)
            OrderManager.getInstance().addPayInfoToList(sdkuid, orderId, ext);

        HttpManager.checkOrder(sdkuid, orderId, ext, new IInfoListener() {
            @Override
            public void onGotInfo(AResData data) {
                // A custom interceptor returning true consumes the reply; returning false lets
                // DefaultCheckOrderInterceptor handle it as in the overload above.
                if (!interceptor.intercept(isNeedQueryOrder, orderId, data))
                    new DefaultCheckOrderInterceptor(isNeedQueryOrder, orderId).intercept(data);
            }
        });
    }

    public static synchronized void queryOrder(String sUID, String orderId) {
        queryOrder(sUID, orderId, Collections.<String, String>emptyMap());
    }

    public static synchronized void queryOrder(String sUID, final String orderId, Map<String, String> ext) {
        LogUtil.d("SDKUtil: queryOrder@" + orderId);

        // The query lock is released first thing in the reply handler, before any parsing, so any
        // reply, ok or not, frees it; if no reply ever arrives it stays locked.
        StatusManager.lockQueryOrder();

        HttpManager.checkOrder(sUID, orderId, ext, new IInfoListener() {
            @Override
            public void onGotInfo(AResData data) {
                StatusManager.unlockQueryOrder();

                PayInfo payInfo = new PayInfo(data);
                if (payInfo.isOk()) {
                    AppPayInfo appPayInfo = new AppPayInfo(payInfo);

                    String payStatus = appPayInfo.getPayStatus();
                    // Only a SUCCESS status removes the order from the pending list, and any other
                    // status on an ok reply leaves it there. This branch deletes by the order id
                    // read from the reply.
                    if (payStatus.equals("SUCCESS"))
                        OrderManager.getInstance().deletePayInfoForOrderId(payInfo.getOrderId());
                } else {
                    // On an error reply the order is dropped by the requested id. The exception is
                    // SERVER_RESPONSE_FORMAT_ILLEGAL, where the entry stays in the list.
                    if (!payInfo.getErrorNo().equals(ErrorAction.SERVER_RESPONSE_FORMAT_ILLEGAL.errorNo))
                        OrderManager.getInstance().deletePayInfoForOrderId(orderId);
                }
            }
        });
    }

    /**
     * Overloads fill any missing ext and uploadData maps with empty ones.
     */
    public static synchronized void createOrder(PaymentData paymentData, IInfoListener infoListener) {
        createOrder(paymentData, Collections.<String, String>emptyMap(), infoListener);
    }

    public static synchronized void createOrder(PaymentData paymentData, Map<String, String> ext, final IInfoListener infoListener) {
        createOrder(paymentData, ext, Collections.<String, String>emptyMap(), infoListener);
    }

    /**
     * infoListener hears only successful replies. A failed create reports GET_ORDERID_ERROR with
     * the server's error text to PaySDKCallback, and infoListener is not called.
     */
    public static synchronized void createOrder(PaymentData paymentData, Map<String, String> ext, Map<String, String> uploadData, final IInfoListener infoListener) {
        HttpManager.createOrder(paymentData, ext, uploadData, new IInfoListener() {
            @Override
            public void onGotInfo(AResData data) {
                if (data.isOk()) {
                    infoListener.onGotInfo(data);
                } else {
                    PaySDKCallback.getInstance().payFail(new ErrorInfo(ErrorAction.GET_ORDERID_ERROR, data.getError()));
                }
            }
        });
    }

    /**
     * The bind helpers forward the caller's listener unchanged, so it also receives failed replies
     * and must check them itself.
     */
    public static void doInitBindInfo(String openId, String verifyData, IInfoListener infoListener) {
        HttpManager.initBindInfo(openId, verifyData, infoListener);
    }

    public static void doVerifyBindUser(String openid, String verifyData, String authorizationType, String adChannel,
                                Map<String, String> customLoginInfo, IInfoListener infoListener) {
        HttpManager.verifyBindUser(openid, verifyData, authorizationType, adChannel, customLoginInfo, infoListener);
    }

    public static void doCheckBindStatus(String openid, String verifyData, String authorizationType, String adChannel,
                                         Map<String, String> customLoginInfo, IInfoListener infoListener) {
        HttpManager.checkBindStatus(openid, verifyData, authorizationType, adChannel, customLoginInfo, infoListener);
    }

    public static void doBindUser(String openid, String verifyData, String bindSdkUid, String authorizationType, String adChannel,
                         Map<String, String> customLoginInfo, IInfoListener infoListener) {
        HttpManager.bindUser(openid, verifyData, bindSdkUid, authorizationType, adChannel, customLoginInfo, infoListener);
    }

    /**
     * Reads supersdk_uid from the bind_user_info preferences, passing an empty string as the
     * fallback. saveLocalSuperSDKUid writes the same key, and both use DataManager's activity as
     * context.
     */
    public static String checkLocalSuperSdkUid() {
        return SharedPrefsUtil.getString(DataManager.getInstance().getActivity(), "bind_user_info", "supersdk_uid", "");
    }

    public static void saveLocalSuperSDKUid(String superSDKUid) {
        SharedPrefsUtil.putString(DataManager.getInstance().getActivity(), "bind_user_info", "supersdk_uid", superSDKUid);
    }
}
