/*
 * Runs the Alipay payment flow over the event bus. A PayEvent of type alipay becomes a POST to
 * open/payments, and a successful reply's order string is passed to the Alipay PayTask on a worker
 * thread. The SDK's result map comes back as a Message to mHandler, which turns the status into a
 * server order check, a failure event or a cancel event. The orderId field links the two halves:
 * startPay sets it, and the notifiers read it. Each instance registers itself on the bus when
 * built, so building one is what enables payment handling.
 */
package com.fenmetix.opensdk.plugin;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.fenmetix.libopensdk.api.PayHandler;
import com.fenmetix.libopensdk.architecture.network.ApiClient;
import com.fenmetix.libopensdk.architecture.network.ConnectApi;
import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.bus.Subscribe;
import com.fenmetix.libopensdk.common.PayRequestUtil;
import com.fenmetix.libopensdk.event.PayCancelEvent;
import com.fenmetix.libopensdk.event.PayEvent;
import com.fenmetix.libopensdk.event.PayFailEvent;
import com.fenmetix.libopensdk.event.PayResultEvent;
import com.fenmetix.libopensdk.manager.StatisticsManager;
import com.fenmetix.libopensdk.model.OpenSDKOrderInfo;
import com.fenmetix.libopensdk.model.Payment;
import com.fenmetix.libopensdk.ui.UIManager;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.opensdk.alipay.ALiPayConfig;
import com.fenmetix.opensdk.alipay.PayResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ALiPay {
    /**
     * Compared ignoring case with each PayEvent's pay type; only matching events start a payment.
     */
    private String payType = "alipay";
    /**
     * Order id of the latest order created by startPay, copied into cancel and failure events; it
     * is the empty string until the first order succeeds, and each new order overwrites it.
     */
    private String orderId = "";

    /**
     * Registering on the bus is what routes PayEvent posts to createOrder.
     */
    public ALiPay() {
        BusProvider.getInstance().register(this);
    }

    /**
     * 处理创建订单
     *
     * @param updatePayEvent 创建订单信息
     */
    @Subscribe
    public void createOrder(PayEvent updatePayEvent) {
        // The context must be an Activity, because startPay builds the PayTask from it; the cast
        // happens before the pay type check.
        final Activity mActivity = (Activity) updatePayEvent.getContext();
        if (updatePayEvent.getPayType().equalsIgnoreCase(payType)) {
            // real_amount and coupon_id are read from the event's extra data and sent unchanged
            // with the order.
            doPay(mActivity, updatePayEvent.getOrderInfo(), updatePayEvent.getData("real_amount"), updatePayEvent.getData("coupon_id"));
        }
    }

    private void doPay(final Activity mActivity, OpenSDKOrderInfo payInfo, String realAmount, String couponId) {
        // Request body for order creation. Product fields come from the caller's order info and
        // identity fields from the current OpenSDKInst user; uid and open_id both carry the open
        // id, and app_data carries the caller's own order id.
        Map<String, Object> args = new HashMap<>();
        OpenSDKInst openSDKInst = OpenSDKInst.instance();
        args.put("uid", openSDKInst.getUserInfo().getOpenId());
        args.put("product_id", payInfo.getProductId());
        args.put("user_id", payInfo.getCpUserId());
        args.put("openUserId", openSDKInst.getUserInfo().getUserId());
        args.put("real_amount", realAmount);
        args.put("coupon_id", couponId);
        args.put("product_amount", payInfo.getOrderAmount());
        args.put("currency", payInfo.getCurrency());
        args.put("product_name", payInfo.getProductName());
        args.put("notify_url", payInfo.getNotifyUrl());
        args.put("app_data", payInfo.getCpOrderId());
        args.put("device_id", openSDKInst.getDeviceId());
        args.put("platform", "Alipay");
        args.put("platform_version", "1.0");
        args.put("open_id", openSDKInst.getUserInfo().getOpenId());
        args.put("token", openSDKInst.getUserInfo().getToken());
        args.put("opensdk_version", "2.0");

        ApiClient client = new ApiClient();
        // On an ok reply the payment goes straight to startPay; otherwise a create-order failure
        // event carrying the server's error number and message is posted on the bus.
        client.doPost("open/payments", args, new ConnectApi.Callback<Payment>() {
            @Override
            public void onResponse(Payment payment) {
                if (payment.isOk()) {
                    startPay(payment, mActivity);
                } else {
                    PayFailEvent createOrderFail = new PayFailEvent(payment.getErrorNo(), payment.getErrorMsg());
                    createOrderFail.setType("OPENSDK_CREATE_ORDER_FAIL");
                    createOrderFail.setDetail("ALIPAY");
                    BusProvider.getInstance().post(createOrderFail);
                }
            }
        }, new PayHandler());
    }

    private void startPay(final Payment payment, final Activity mActivity) {
        // Signed order string the server returned under ALiPayConfig.ORDER_STR; String.valueOf
        // turns a missing extra into the text "null" rather than throwing.
        final String orderStr = String.valueOf(payment.getExtra(ALiPayConfig.ORDER_STR));
        Runnable payRun = new Runnable() {
            @Override
            public void run() {
                //获取支付结果信息
                PayTask aliPay = new PayTask(mActivity);
                // payV2 blocks until the Alipay flow ends and then returns its result map, which
                // is why this runs on a separate thread and reports back through mHandler.
                Map<String, String> maps = aliPay.payV2(orderStr, true);

                Message msg = new Message();
                msg.what = ALiPayConfig.SDK_PAY_FLAG;
                msg.obj = maps;
                mHandler.sendMessage(msg);
            }
        };
        new Thread(payRun).start();

        // Runs right after the pay thread is started, without waiting for the result; the
        // statistics event and any later cancel or fail event all use this id.
        orderId = (String) payment.getOrderId();
        PayResultEvent payResultEvent = new PayResultEvent();
        payResultEvent.setDetail("ALIPAY");
        payResultEvent.setType("OPENSDK_CREATE_ORDER_SUCCESS");
        payResultEvent.setOrderId(orderId);
        // The order-creation success goes to StatisticsManager rather than the bus, and the
        // loading UI is dismissed here.
        StatisticsManager.getInstance().post(payResultEvent);
        UIManager.getInstance().dismissLoading();
    }

    //通知取消支付
    private void onPayCancel() {
        PayCancelEvent payCancelEvent = new PayCancelEvent("ALIPAY");
        payCancelEvent.setOrderId(orderId);
        BusProvider.getInstance().post(payCancelEvent);
    }

    //通知支付失败
    private void onPayFail(String failMsg) {
        PayFailEvent payFailEvent = new PayFailEvent();
        payFailEvent.setType("OPENSDK_PAY_SUB_FAIL");
        payFailEvent.setDetail("ALIPAY");
        payFailEvent.setOrderId(orderId);
        payFailEvent.setErrorMsg(failMsg);
        BusProvider.getInstance().post(payFailEvent);
    }

    /**
     * Built with the no-argument Handler constructor, so messages are handled on the Looper of the
     * thread that created this ALiPay instance, not on the pay thread. ALIPAY_SUCCESS_CODE and
     * ALIPAY_RESULT_UNKNOWN both lead to checkOrder, ALIPAY_CANCELL_CODE leads to a cancel event,
     * ALIPAY_ING_CODE leads to nothing, and every other status leads to a fail event.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ALiPayConfig.SDK_PAY_FLAG: {
                    // The pay thread always puts a Map<String, String> in obj, which is what makes
                    // this cast hold.
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, ALiPayConfig.ALIPAY_SUCCESS_CODE)) {
                        checkOrder(resultInfo);
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果还在等待确认，此处不做处理
                        if (TextUtils.equals(resultStatus, ALiPayConfig.ALIPAY_ING_CODE)) {
                        } else {
                            // 判断resultStatus为“4000”-订单支付失败
                            if (TextUtils.equals(resultStatus, ALiPayConfig.ALIPAY_FAIL_CODE)) {
                                onPayFail("支付失败");
                            }
                            // 判断resultStatus为“6001”-用户取消支付
                            else if (TextUtils.equals(resultStatus, ALiPayConfig.ALIPAY_CANCELL_CODE)) {
                                onPayCancel();
                            }
                            // 判断resultStatus为”6002”-网络连接出错
                            else if (TextUtils.equals(resultStatus, ALiPayConfig.ALIPAY_NET_ERROR_CODE)) {
                                onPayFail("网络连接出错");
                            }
                            // 判断resultStatus为“5000”-重复请求支付
                            else if (TextUtils.equals(resultStatus, ALiPayConfig.ALIPAY_REPEAT_REQUEST)) {
                                onPayFail("重复请求支付");
                            }
                            // 判断resultStatus为”6004”-支付结果未知，查询订单状态
                            else if (TextUtils.equals(resultStatus, ALiPayConfig.ALIPAY_RESULT_UNKNOWN)) {
                                checkOrder(resultInfo);
                            }
                            // 其它就代表支付失败
                            else {
                                onPayFail("支付失败");
                            }
                        }
                    }
                    break;
                }
                case ALiPayConfig.SDK_AUTH_FLAG:
                    onPayFail("授权失败");
                    break;
                // Any unknown message code is reported as a payment failure.
                default:
                    onPayFail("支付失败");
            }
        }
    };

    /**
     * Confirms a paid or unknown-state order with the server. resultInfo must be JSON whose
     * alipay_trade_app_pay_response object has out_trade_no, and that trade number, not the stored
     * orderId, is passed to PayRequestUtil.checkOrder with the platform fields.
     */
    private void checkOrder(String resultInfo) {
        try {
            JSONObject jsonObject = new JSONObject(resultInfo);
            jsonObject = jsonObject.getJSONObject("alipay_trade_app_pay_response");
            String order = jsonObject.getString("out_trade_no");
            Map<String, Object> args = new HashMap<>();
            args.put("platform", "Alipay");
            args.put("platform_version", "1.0");
            PayRequestUtil.checkOrder(order, args);
        } catch (JSONException e) {
            // A missing key or an unparsable result is reported as a pay-sub failure with the
            // stored orderId, the same shape that onPayFail builds.
            e.printStackTrace();
            PayFailEvent payFailEvent = new PayFailEvent();
            payFailEvent.setErrorMsg("支付失败");
            payFailEvent.setType("OPENSDK_PAY_SUB_FAIL");
            payFailEvent.setDetail("ALIPAY");
            payFailEvent.setOrderId(orderId);
            BusProvider.getInstance().post(payFailEvent);
        }
    }
}
