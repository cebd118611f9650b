/*
 * Handles UnionPay payment through a web page. A PayEvent whose type matches "unionpay" posts the
 * order to open/payments. A successful reply opens UnionH5Activity with the returned url, data and
 * order id, records a create-order success with StatisticsManager and hides the loading indicator.
 * A failed reply becomes a PayFailEvent on the bus. When an ActivityResultEvent carries
 * UnionH5Config.REQUEST_CODE, onActivityResult either asks the server to check the order or posts
 * a PayCancelEvent.
 */
package com.fenmetix.opensdk.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenmetix.libopensdk.api.PayHandler;
import com.fenmetix.libopensdk.architecture.network.ApiClient;
import com.fenmetix.libopensdk.architecture.network.ConnectApi;
import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.bus.Subscribe;
import com.fenmetix.libopensdk.common.PayRequestUtil;
import com.fenmetix.libopensdk.event.ActivityResultEvent;
import com.fenmetix.libopensdk.event.PayCancelEvent;
import com.fenmetix.libopensdk.event.PayEvent;
import com.fenmetix.libopensdk.event.PayFailEvent;
import com.fenmetix.libopensdk.event.PayResultEvent;
import com.fenmetix.libopensdk.manager.StatisticsManager;
import com.fenmetix.libopensdk.model.OpenSDKOrderInfo;
import com.fenmetix.libopensdk.model.Payment;
import com.fenmetix.libopensdk.ui.UIManager;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.opensdk.unionh5.UnionH5Activity;
import com.fenmetix.opensdk.unionh5.UnionH5Config;
import com.fenmetix.supersdk.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * @file UnionPayH5
 * @brief 银联pay
 */
public class UnionPayH5 {
    /**
     * Each PayEvent's pay type is compared against this value case-insensitively.
     */
    private String payType = "unionpay";
    /**
     * startPay overwrites this with the server's order id, but the result handler reads the order
     * id from the returned intent instead.
     */
    private String orderId = "";

    public UnionPayH5(){
        BusProvider.getInstance().register(this);
    }

    @Subscribe
    public void createOrder(PayEvent event){
        // The payment page is started from the activity held by OpenSDKInst, not from a context
        // carried by the event.
        final Activity mActivity = OpenSDKInst.instance().getActivity();
        if(event.getPayType().equalsIgnoreCase(payType)){
            doPay(mActivity, event.getOrderInfo(), event.getData("real_amount"), event.getData("coupon_id"));
        }
    }

    private void doPay(final Activity mActivity, OpenSDKOrderInfo orderInfo, String realAmount, String couponId){

        // This builds the request body for open/payments. Both uid and open_id carry the user's
        // open id, app_data carries the CP order id, and real_amount and coupon_id come from the
        // event's extra data.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", OpenSDKInst.instance().getUserInfo().getOpenId());
        params.put("user_id", orderInfo.getCpUserId());
        params.put("openUserId", OpenSDKInst.instance().getUserInfo().getUserId());
        params.put("real_amount", realAmount);
        params.put("coupon_id", couponId);
        params.put("product_id", orderInfo.getProductId());
        params.put("product_amount", orderInfo.getOrderAmount());
        params.put("currency", orderInfo.getCurrency());
        params.put("product_name", orderInfo.getProductName());
        params.put("notify_url", orderInfo.getNotifyUrl());
        params.put("app_data", orderInfo.getCpOrderId());
        params.put("device_id", OpenSDKInst.instance().getDeviceId());
        params.put("platform", "UnionPay");
        params.put("platform_version", "1.0");
        params.put("trade_type", "2");
        params.put("open_id", OpenSDKInst.instance().getUserInfo().getOpenId());
        params.put("token", OpenSDKInst.instance().getUserInfo().getToken());
        params.put("opensdk_version", "2.0");

        ApiClient apiClient = new ApiClient();
        apiClient.doPost("open/payments", params, new ConnectApi.Callback<Payment>() {
            @Override
            public void onResponse(Payment payment) {
                // isOk chooses between launching the payment page and posting
                // OPENSDK_CREATE_ORDER_FAIL with the server's error number and message, tagged
                // UNION.
                if (payment.isOk()) {
                    startPay(payment, mActivity);
                } else  {
                    PayFailEvent failEvent = new PayFailEvent(payment.getErrorNo(), payment.getErrorMsg());
                    failEvent.setDetail("UNION");
                    failEvent.setType("OPENSDK_CREATE_ORDER_FAIL");
                    BusProvider.getInstance().post(failEvent);
                }
            }
        }, new PayHandler());
    }

    private void startPay(Payment payment, Activity mActivity) {
        // The extras are cast to String, so a reply that holds another type under data or url
        // throws ClassCastException here.
        String data = (String) payment.getExtra("data");
        String url = (String) payment.getExtra("url");
        orderId = (String) payment.getOrderId();

        // The page receives the url, data and order id under the UnionH5Config keys.
        Intent intent = new Intent(mActivity, UnionH5Activity.class);
        intent.putExtra(UnionH5Config.URL, url);
        intent.putExtra(UnionH5Config.DATA, data);
        intent.putExtra(UnionH5Config.ORDER_ID, orderId);
        mActivity.startActivity(intent);

        // This success event goes to StatisticsManager rather than the bus. It marks only that the
        // order was created; the payment outcome is handled later in onActivityResult.
        PayResultEvent resultEvent = new PayResultEvent();
        resultEvent.setDetail("UNION");
        resultEvent.setType("OPENSDK_CREATE_ORDER_SUCCESS");
        resultEvent.setOrderId(orderId);
        StatisticsManager.getInstance().post(resultEvent);

        // The loading indicator is dismissed only on this path; the failure branch in doPay does
        // not dismiss it.
        UIManager.getInstance().dismissLoading();
    }

    @Subscribe
    public void onActivityResult(ActivityResultEvent activityResultEvent) {
        int requestCode = activityResultEvent.getRequestCode();
        int resultCode = activityResultEvent.getResultCode();

        // Results with any other request code are ignored.
        if (requestCode == UnionH5Config.REQUEST_CODE) {
            switch (resultCode) {
                case UnionH5Config.RESULT_SUCCESS:
                    Bundle bundle = activityResultEvent.getIntent().getExtras();
                    // The order id to check is taken from the intent the page returned, not from
                    // the orderId field.
                    String tempOrderId = bundle.getString(UnionH5Config.ORDER_ID);
                    LogUtil.d("orderId: " + tempOrderId);

                    Map<String, Object> params = new HashMap<>();
                    params.put("platform", "UnionPay");
                    params.put("platform_version", "1.0");
                    // A success code from the page is not treated as final. The order is checked
                    // with the server, tagged with the UnionPay platform values.
                    PayRequestUtil.checkOrder(tempOrderId, params);
                    break;

                // RESULT_WAIT_CHECK and RESULT_CANCEL both post the same PayCancelEvent tagged
                // UNION, and neither sets an order id on it.
                case UnionH5Config.RESULT_WAIT_CHECK:
                    PayCancelEvent cancelEvent = new PayCancelEvent("UNION");
                    BusProvider.getInstance().post(cancelEvent);
                    break;
                case UnionH5Config.RESULT_CANCEL:
                    PayCancelEvent cancelEvent1 = new PayCancelEvent("UNION");
                    BusProvider.getInstance().post(cancelEvent1);
                    break;
                // Any other result code posts nothing.
                default:
                    break;
            }
        }
    }
}
