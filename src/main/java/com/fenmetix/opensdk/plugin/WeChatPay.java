/*
 * Runs WeChat payment from the SDK's event bus. After InitSuccessEvent it fetches open/payconfig.
 * A non-empty wechatAppId is stored in DataHelper and used to create and register the WeChat API,
 * while an empty one removes the wechat entry from the configured pay platforms. A PayEvent of
 * type WeChat gets a PayFailEvent unless the API exists and WeChat is installed; otherwise the
 * order is posted to open/payments and the returned fields are sent as a PayReq. The later
 * WeChatPayResultEvent maps its code to an order check, a cancel or a failure event, each using
 * the orderId saved in startPay.
 */
package com.fenmetix.opensdk.plugin;

import android.app.Activity;
import android.text.TextUtils;

import com.fenmetix.libopensdk.api.PayConfigHandler;
import com.fenmetix.libopensdk.api.PayHandler;
import com.fenmetix.libopensdk.architecture.network.ApiClient;
import com.fenmetix.libopensdk.architecture.network.ConnectApi;
import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.bus.Subscribe;
import com.fenmetix.libopensdk.common.PayRequestUtil;
import com.fenmetix.libopensdk.event.CreateEvent;
import com.fenmetix.libopensdk.event.InitSuccessEvent;
import com.fenmetix.libopensdk.event.PayCancelEvent;
import com.fenmetix.libopensdk.event.PayEvent;
import com.fenmetix.libopensdk.event.PayFailEvent;
import com.fenmetix.libopensdk.event.PayResultEvent;
import com.fenmetix.libopensdk.event.WeChatPayResultEvent;
import com.fenmetix.libopensdk.manager.DataManager;
import com.fenmetix.libopensdk.manager.StatisticsManager;
import com.fenmetix.libopensdk.model.OpenSDKOrderInfo;
import com.fenmetix.libopensdk.model.PayConfigInfo;
import com.fenmetix.libopensdk.model.PayTypeInfo;
import com.fenmetix.libopensdk.model.Payment;
import com.fenmetix.libopensdk.ui.UIManager;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.opensdk.wechatlogin.config.CheckUtil;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.utils.data.DataHelper;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeChatPay {
    /**
     * Set by onCreate and used only to create the API in initSuccess; pay uses the activity from
     * OpenSDKInst instead.
     */
    private Activity mActivity;
    /**
     * This stays null until the payconfig reply carries a non-empty app id, and pay checks for
     * null before using it.
     */
    private IWXAPI api;
    /**
     * Shared between startPay and the three result handlers, which report against whichever order
     * startPay saved last.
     */
    private String orderId = "";

    private String appId = "";

    public WeChatPay(){
        BusProvider.getInstance().register(this);
    }

    @Subscribe
    public void onCreate(CreateEvent event){
        mActivity = (Activity) event.getContext();
    }

    /**
     * 在initSuccess中注册weixin appid
     * @param event
     */
    @Subscribe
    public void initSuccess(InitSuccessEvent event){
        Map<String, Object> params = new HashMap<>();
        params.put("platform", "WeChat");
        params.put("platform_version", "1.0");

        ApiClient apiClient = new ApiClient();
        // The request is asynchronous, so until onResponse runs, api stays null and pay reports
        // missing configuration.
        apiClient.doGet("open/payconfig", params, new ConnectApi.Callback<PayConfigInfo>() {
            @Override
            public void onResponse(PayConfigInfo payConfigInfo) {
                appId = (String) payConfigInfo.getData("wechatAppId");
                LogUtil.d("微信appId:  " + appId);
                // TextUtils.isEmpty treats a null app id and "" the same way.
                if (TextUtils.isEmpty(appId)) {

                    // The shared platform list from DataManager is changed in place, so the wechat
                    // option disappears for every later reader.
                    List<PayTypeInfo> payTypeInfos = DataManager.getInstance().getConfigInfo().getAndPayPlat();
                    for (PayTypeInfo info : payTypeInfos) {
                        if (info.getPayType().equalsIgnoreCase("wechat")) {
                            payTypeInfos.remove(info);
                            // The break matters. Continuing the for-each loop after remove would
                            // throw ConcurrentModificationException on the next step.
                            break;
                        }
                    }

                    return;
                }

                DataHelper.instance().setKeyData("wechatAppId", appId);

                // This uses mActivity from onCreate, so a CreateEvent must have been handled
                // before the payconfig reply arrives.
                api = WXAPIFactory.createWXAPI(mActivity, appId);
                api.registerApp(appId);
            }
        }, new PayConfigHandler());
    }

    @Subscribe
    public void pay(PayEvent event){
        final Activity mActivity = OpenSDKInst.instance().getActivity();
        if(event.getPayType().equalsIgnoreCase("WeChat")){
            // Missing configuration is checked before installation. Both checks post
            // OPENSDK_CREATE_ORDER_FAIL tagged WECHAT with an empty error number.
            if (api == null) {
                PayFailEvent failEvent = new PayFailEvent("", "微信参数没有配置");
                failEvent.setType("OPENSDK_CREATE_ORDER_FAIL");
                failEvent.setDetail("WECHAT");
                BusProvider.getInstance().post(failEvent);
            } else if (!CheckUtil.isWeChatAppInstalled(mActivity, api)) {
                PayFailEvent failEvent = new PayFailEvent("", "未安装微信");
                failEvent.setType("OPENSDK_CREATE_ORDER_FAIL");
                failEvent.setDetail("WECHAT");
                BusProvider.getInstance().post(failEvent);
            } else {
                doPay(mActivity, event.getOrderInfo() , event.getData("real_amount"), event.getData("coupon_id"));
            }
        }
    }


    /**
     * The parameters match the UnionPay request except for the platform value and the missing
     * trade_type.
     */
    private void doPay(final Activity mActivity, OpenSDKOrderInfo orderInfo, String realAmount, String couponId) {

        Map<String, Object> params = new HashMap<>();
        params.put("uid", OpenSDKInst.instance().getUserInfo().getOpenId());
        params.put("product_id", orderInfo.getProductId());
        params.put("user_id", orderInfo.getCpUserId());
        params.put("openUserId", OpenSDKInst.instance().getUserInfo().getUserId());
        params.put("real_amount", realAmount);
        params.put("coupon_id", couponId);
        params.put("product_amount", orderInfo.getOrderAmount());
        params.put("currency", orderInfo.getCurrency());
        params.put("product_name", orderInfo.getProductName());
        params.put("notify_url", orderInfo.getNotifyUrl());
        params.put("app_data", orderInfo.getCpOrderId());
        params.put("device_id", OpenSDKInst.instance().getDeviceId());
        params.put("platform", "WeChat");
        params.put("platform_version", "1.0");
        params.put("open_id", OpenSDKInst.instance().getUserInfo().getOpenId());
        params.put("token", OpenSDKInst.instance().getUserInfo().getToken());
        params.put("opensdk_version", "2.0");

        ApiClient apiClient = new ApiClient();
        apiClient.doPost("open/payments", params, new ConnectApi.Callback<Payment>() {
            @Override
            public void onResponse(Payment payment) {
                // A failed reply posts a PayFailEvent with the server's error number and message.
                if (payment.isOk()) {
                    startPay(payment, mActivity);
                } else  {
                    PayFailEvent failEvent = new PayFailEvent(payment.getErrorNo(), payment.getErrorMsg());
                    failEvent.setType("OPENSDK_CREATE_ORDER_FAIL");
                    failEvent.setDetail("WECHAT");
                    BusProvider.getInstance().post(failEvent);
                }
            }
        }, new PayHandler());
    }

    private void startPay(Payment payment, Activity mActivity){
        // The order id is saved before sendReq, so it is already in place when the result event
        // arrives.
        orderId = (String) payment.getOrderId();

        PayReq req = new PayReq();
        // Each field is copied as a String from the reply extras whose names the server spells in
        // lower case; for example, partnerid fills partnerId.
        req.appId = (String) payment.getExtra("appid");
        req.partnerId = (String) payment.getExtra("partnerid");
        req.prepayId = (String) payment.getExtra("prepayid");
        req.packageValue = (String) payment.getExtra("package");
        req.nonceStr = (String) payment.getExtra("noncestr");
        req.timeStamp = (String) payment.getExtra("timestamp");
        req.sign = (String) payment.getExtra("sign");
        // The result is not returned here; it comes back as a WeChatPayResultEvent.
        api.sendReq(req);

        // As in the UnionPay flow, create-order success goes only to StatisticsManager, and
        // loading is dismissed only on this path.
        PayResultEvent resultEvent = new PayResultEvent();
        resultEvent.setDetail("WECHAT");
        resultEvent.setType("OPENSDK_CREATE_ORDER_SUCCESS");
        resultEvent.setOrderId(orderId);
        StatisticsManager.getInstance().post(resultEvent);

        UIManager.getInstance().dismissLoading();
    }

    @Subscribe
    public void payResult(WeChatPayResultEvent event){
        // getType carries the WeChat response error code, which the cases below compare against
        // the BaseResp.ErrCode constants.
        int errCode = event.getType();
        switch (errCode){
            case BaseResp.ErrCode.ERR_OK:
                paySuccess();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                payCancel();
                break;
            case BaseResp.ErrCode.ERR_COMM://错误
                payFail();
                break;
            // Any other code posts nothing.
            default:
                break;
        }
    }

    private void paySuccess() {
        LogUtil.d("微信支付成功");
        Map<String, Object> params = new HashMap<>();
        params.put("platform", "WeChat");
        params.put("platform_version", "1.0");
        // A success code from WeChat is not final; the order is checked with the server, tagged
        // with the WeChat platform values.
        PayRequestUtil.checkOrder(orderId, params);
    }

    private void payCancel() {
        LogUtil.d("微信支付取消");
        PayCancelEvent event = new PayCancelEvent("WECHAT");
        // Unlike the UnionPay cancel, this event carries the saved order id.
        event.setOrderId(orderId);
        BusProvider.getInstance().post(event);
    }

    private void payFail() {
        LogUtil.d("微信支付失败");
        PayFailEvent resultEvent = new PayFailEvent();
        resultEvent.setDetail("WECHAT");
        // OPENSDK_PAY_SUB_FAIL sets a failure after the order was created apart from
        // OPENSDK_CREATE_ORDER_FAIL.
        resultEvent.setType("OPENSDK_PAY_SUB_FAIL");
        resultEvent.setOrderId(orderId);
        resultEvent.setErrorMsg("支付失败");
        BusProvider.getInstance().post(resultEvent);
    }
}
